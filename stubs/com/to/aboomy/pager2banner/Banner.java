/*
 * Stand-in for pager2banner (com.to.aboomy.pager2banner), a banner over ViewPager2 that no
 * registry serves: it holds a ViewPager2 with the given adapter, page transformer and page
 * listener; the rest of its settings are kept. Called members only, single-letter names as the
 * app calls them.
 */
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {
    private final ViewPager2 pager;
    private boolean autoPlay;
    private int roundCorners;
    private long scrollDuration;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** the pages */
    public Banner a(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
        return this;
    }

    /** the pager itself */
    public ViewPager2 g() {
        return pager;
    }

    /** whether it turns the pages by itself */
    public Banner a(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** the pages' corner radius */
    public Banner b(int roundCorners) {
        this.roundCorners = roundCorners;
        return this;
    }

    /** how long a page turn takes */
    public Banner b(long scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    /** the room left and right of the page in front, and between pages */
    public Banner a(int tlWidth, float leftRightMargin, float pageMargin) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        list.setPadding(tlWidth + (int) leftRightMargin, 0, tlWidth + (int) leftRightMargin, 0);
        list.setClipToPadding(false);
        return this;
    }

    public Banner a(ViewPager2.PageTransformer transformer) {
        pager.setPageTransformer(transformer);
        return this;
    }

    public Banner a(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
        return this;
    }
}
