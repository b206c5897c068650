/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry serves.
 * Only the members the app calls, under the names it calls them by.
 */
package com.scwang.smartrefresh.layout.constant;

/** where a pull is: none, or let go to refresh */
public enum RefreshState {
    None, RefreshReleased
}
