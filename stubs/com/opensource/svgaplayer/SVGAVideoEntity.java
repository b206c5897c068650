/* Stand-in for SVGAPlayer's parsed animation (see SVGAParser.java). */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
