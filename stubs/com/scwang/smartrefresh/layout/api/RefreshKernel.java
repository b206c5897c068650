/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry serves.
 * Only the members the app calls, under the names it calls them by.
 */
package com.scwang.smartrefresh.layout.api;

/** what a header may ask of the layout that holds it */
public interface RefreshKernel {
}
