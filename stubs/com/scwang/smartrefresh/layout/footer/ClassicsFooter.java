/* Stand-in (see SmartRefreshLayout): the footer a load-more shows, a plain view here. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClassicsFooter extends FrameLayout {
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
