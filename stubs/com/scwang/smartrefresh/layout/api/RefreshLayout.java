/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry serves.
 * Only the members the app calls, under the names it calls them by.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.animation.Interpolator;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    /** rebound duration in ms */
    RefreshLayout b(int duration);
    /** header height in dp */
    RefreshLayout d(float heightDp);
    RefreshLayout setReboundInterpolator(Interpolator interpolator);
    /** whether content follows the header while it is pulled */
    RefreshLayout o(boolean enabled);
    /** drag rate: how far content moves per pixel of finger travel */
    RefreshLayout h(float rate);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    /** autoRefresh: starts a refresh as if the user pulled */
    boolean l();
    /** finishRefresh */
    RefreshLayout g();
    /** finishRefresh(success) */
    RefreshLayout x(boolean success);
    /** finishLoadMore */
    RefreshLayout h();
    /** setEnableLoadMore */
    RefreshLayout e(boolean enabled);
}
