/*
 * Stand-in for the private com.ibanner banner view: makes the page shown for one banner item.
 */
package com.ibanner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int position, Object item);
}
