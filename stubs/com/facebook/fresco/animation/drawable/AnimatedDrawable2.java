// Stand-in for Fresco's animated drawable (the served library loads native code a JVM cannot):
// only the type that animation listeners receive.
package com.facebook.fresco.animation.drawable;

import android.graphics.drawable.ColorDrawable;

public class AnimatedDrawable2 extends ColorDrawable {
}
