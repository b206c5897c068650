package com.quararen.prouter;

import android.content.Intent;

/** What became of a route PRouter was asked to open. */
public interface PRouterCallBack {
    enum TYPE { LOST, INTERRUPT }

    /** the screen was opened */
    default void onRouteArrived() {}

    /** the screen was not opened: why, and a line for the log */
    default void onRouteCallback(TYPE type, String log) {}

    /** the result of a screen opened for one */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
