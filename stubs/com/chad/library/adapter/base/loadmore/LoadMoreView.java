/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's load-more footer state.
 */
package com.chad.library.adapter.base.loadmore;

/**
 * Holds only the status; the library's class also supplies and binds the footer layout.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) { mLoadMoreStatus = loadMoreStatus; }

    public int getLoadMoreStatus() { return mLoadMoreStatus; }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) { mLoadMoreEndGone = loadMoreEndGone; }

    public final boolean isLoadEndMoreGone() { return mLoadMoreEndGone; }
}
