/*
 * Stand-in for Curtain (com.qw.curtain.lib), a guide overlay that no registry serves: the hole
 * a guide shape is drawn around. Called members only; its bounds field keeps the name the app reads.
 */
package com.qw.curtain.lib;

import android.graphics.Rect;

public class HollowInfo {
    public Rect d = new Rect();
}
