/*
 * Stand-in for the SenseME beauty engine's camera display (a renderer with native code and its own
 * licence, which no registry serves): a type only, as the app never has one without the engine.
 */
package sensetime.senseme.com.effects.display;

public class CameraDisplayDoubleInputMultithread {
}
