/* Stand-in for SVGAPlayer's replaceable texts of an animation (see SVGAParser.java). */
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, String> texts = new HashMap<>();

    /** the text shown in place of [key] */
    public void a(String text, TextPaint paint, String key) {
        texts.put(key, text);
    }
}
