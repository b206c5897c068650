/*
 * Stand-in for Fresco's scale types (see Fresco.java): the names the app passes on, mapped to
 * ImageView's scale types.
 */
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    public static final class ScaleType {
        /** centre crop */
        public static final ScaleType b = new ScaleType(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType imageViewScaleType;

        private ScaleType(ImageView.ScaleType type) { imageViewScaleType = type; }
    }
}
