/* Stand-in for SVGAPlayer's view (see SVGAParser.java): an ImageView that plays nothing. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    /** how many times to play */
    public void a(int loops) {
    }

    /** whether the last frame is cleared at the end */
    public void a(boolean clearsAfterStop) {
    }

    public void a(SVGACallback callback) {
        this.callback = callback;
    }

    /** starts playing: there is nothing to play, so it is over at once */
    public void g() {
        if (callback != null) callback.onFinished();
    }
}
