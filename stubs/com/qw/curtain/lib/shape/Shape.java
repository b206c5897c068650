/* Stand-in for Curtain's guide shape (see HollowInfo.java). */
package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qw.curtain.lib.HollowInfo;

public interface Shape {
    void drawShape(Canvas canvas, Paint paint, HollowInfo info);
}
