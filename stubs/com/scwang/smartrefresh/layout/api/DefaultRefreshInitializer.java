/* Stand-in for SmartRefreshLayout 1.1.x: the hook every new layout passes through. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
