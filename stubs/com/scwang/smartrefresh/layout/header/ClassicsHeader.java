/* Stand-in (see SmartRefreshLayout): the header a refresh shows, a plain view here. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClassicsHeader extends FrameLayout {
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
