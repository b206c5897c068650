/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), an animation renderer that no registry
 * serves. Renderers are not rebuilt: this parser plays nothing and reports every animation as one
 * it cannot read, which callers handle as a failed animation. Called members only; single-letter
 * names as the app calls them.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SVGAParser {
    public SVGAParser(Context context) {
    }

    /** reads the animation from the assets: here always a failure, told on the main thread */
    public void a(String assetName, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(callback::onError);
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
