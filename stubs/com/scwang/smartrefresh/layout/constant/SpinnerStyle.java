/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which no registry serves.
 * Only the members the app calls, under the names it calls them by.
 */
package com.scwang.smartrefresh.layout.constant;

/** how a header moves while pulled: with the content */
public enum SpinnerStyle {
    Translate
}
