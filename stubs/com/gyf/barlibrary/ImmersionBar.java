/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: status bar styling
 * for an activity. Only the members the app calls, under the names it calls them by.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class ImmersionBar {
    private final Activity activity;
    private boolean transparentStatusBar;
    private boolean darkFont;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** transparentStatusBar */
    public ImmersionBar c(boolean transparent) {
        transparentStatusBar = transparent;
        return this;
    }

    /** statusBarDarkFont */
    public ImmersionBar h(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** fitsSystemWindows */
    public ImmersionBar e(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** init: applies the style to the activity's window */
    public void f() {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        decor.setFitsSystemWindows(fitsSystemWindows);
    }

    /** destroy: nothing is held beyond the activity */
    public void g() {
    }
}
