/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry serves:
 * a plain container that keeps the settings the app gives it and applies the default initializer
 * to each new layout.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer sRefreshInitializer;

    protected int mReboundDuration = 300;
    protected float mHeaderHeightDp = 100f;
    protected Interpolator mReboundInterpolator;
    protected boolean mEnableHeaderTranslationContent = true;
    protected float mDragRate = 0.5f;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    @Override public RefreshLayout b(int duration) { mReboundDuration = duration; return this; }
    @Override public RefreshLayout d(float heightDp) { mHeaderHeightDp = heightDp; return this; }
    @Override public RefreshLayout setReboundInterpolator(Interpolator interpolator) { mReboundInterpolator = interpolator; return this; }
    @Override public RefreshLayout o(boolean enabled) { mEnableHeaderTranslationContent = enabled; return this; }
    @Override public RefreshLayout h(float rate) { mDragRate = rate; return this; }
}
