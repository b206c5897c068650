/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected title, as wide as
 * the title (MODE_MATCH_EDGE), its content (MODE_WRAP_CONTENT) or a set width (MODE_EXACTLY).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * WRAP_CONTENT draws here as MATCH_EDGE does, from the title's own bounds, where the library
     * measures the title's content.
     */
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight = 6f;
    private float mLineWidth = 30f;
    private float mYOffset;
    private float mXOffset;
    private float mRoundRadius;
    private List<Integer> mColors = Arrays.asList(Color.BLACK);
    private List<View> mTitles;
    private int mSelected;

    public LinePagerIndicator(Context context) { super(context); }

    public void setMode(int mode) { mMode = mode; invalidate(); }
    public int getMode() { return mMode; }
    public void setLineHeight(float lineHeight) { mLineHeight = lineHeight; invalidate(); }
    public float getLineHeight() { return mLineHeight; }
    public void setLineWidth(float lineWidth) { mLineWidth = lineWidth; invalidate(); }
    public void setYOffset(float yOffset) { mYOffset = yOffset; invalidate(); }
    public void setXOffset(float xOffset) { mXOffset = xOffset; invalidate(); }
    public void setRoundRadius(float roundRadius) { mRoundRadius = roundRadius; invalidate(); }
    public void setColors(Integer... colors) { mColors = Arrays.asList(colors); invalidate(); }

    @Override
    public void onPageSelected(int position) { mSelected = position; invalidate(); }

    @Override
    public void onPositionDataProvide(List<View> titles) { mTitles = titles; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mSelected < 0 || mSelected >= mTitles.size()) return;
        View title = mTitles.get(mSelected);
        float left = title.getLeft() + mXOffset;
        float right = title.getRight() - mXOffset;
        if (mMode == MODE_EXACTLY) {
            float center = (title.getLeft() + title.getRight()) / 2f;
            left = center - mLineWidth / 2f;
            right = center + mLineWidth / 2f;
        }
        float bottom = getHeight() - mYOffset;
        // Only the first colour is used, where the library blends the colour list as pages scroll.
        mPaint.setColor(mColors.isEmpty() ? Color.BLACK : mColors.get(0));
        canvas.drawRoundRect(left, bottom - mLineHeight, right, bottom, mRoundRadius, mRoundRadius, mPaint);
    }
}
