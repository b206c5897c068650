/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry serves:
 * a plain container that keeps the settings the app gives it, applies the default initializer
 * to each new layout, and runs the refresh and load-more listeners when asked (no pull gestures).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer sRefreshInitializer;

    protected int mReboundDuration = 300;
    protected float mHeaderHeightDp = 100f;
    protected Interpolator mReboundInterpolator;
    protected boolean mEnableHeaderTranslationContent = true;
    protected float mDragRate = 0.5f;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected boolean mEnableLoadMore = true;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableOverScrollDrag = true;
    protected boolean mRefreshing;
    protected boolean mLoading;
    protected boolean mNoMoreData;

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
    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }
    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; return this; }

    @Override
    public boolean l() {
        if (mRefreshing) return false;
        mRefreshing = true;
        mNoMoreData = false;
        post(() -> { if (mRefreshListener != null) mRefreshListener.onRefresh(this); });
        return true;
    }

    @Override public RefreshLayout g() { mRefreshing = false; return this; }
    @Override public RefreshLayout x(boolean success) { mRefreshing = false; return this; }
    @Override public RefreshLayout h() { mLoading = false; return this; }
    /** the load-more ended with no more to load: none until the next refresh */
    public RefreshLayout j() { mLoading = false; mNoMoreData = true; return this; }
    @Override public RefreshLayout e(boolean enabled) { mEnableLoadMore = enabled; return this; }
    /** pull to refresh on or off (kept only: the stand-in has no gestures) */
    public RefreshLayout f(boolean enabled) { mEnableRefresh = enabled; return this; }
    /** dragging past the ends on or off (kept only) */
    public RefreshLayout g(boolean enabled) { mEnableOverScrollDrag = enabled; return this; }

    /** a pull to the end of the list while load-more is on */
    public void loadMore() {
        if (mEnableLoadMore && !mLoading && !mNoMoreData && mLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }
}
