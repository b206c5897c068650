/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's default load-more footer.
 */
package com.chad.library.adapter.base.loadmore;

public final class SimpleLoadMoreView extends LoadMoreView {
}
