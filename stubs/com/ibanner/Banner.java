/*
 * Stand-in for the private com.ibanner banner view (no registry serves it): a pager of the items
 * handed to setBannerData, each page made by the holder creator, with one indicator dot per item
 * that follows the page shown.
 */
package com.ibanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ibanner.view.IndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicators;
    private final List<Object> items = new ArrayList<>();
    private IndicatorAdapter indicatorAdapter;
    private HolderCreator holderCreator;
    private int selected;

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { select(position); }
        });
    }

    public void setIndicatorAdapter(IndicatorAdapter adapter) { indicatorAdapter = adapter; }

    public void setHolderCreator(HolderCreator creator) {
        holderCreator = creator;
        refresh();
    }

    public MarginLayoutParams getIndicatorParams() { return (MarginLayoutParams) indicators.getLayoutParams(); }

    public void setIndicatorParams(MarginLayoutParams params) { indicators.setLayoutParams(params); }

    public void setBannerData(List<?> data) {
        items.clear();
        items.addAll(data);
        refresh();
    }

    private void refresh() {
        selected = 0;
        indicators.removeAllViews();
        if (indicatorAdapter != null) {
            for (int i = 0; i < items.size(); i++) indicators.addView(indicatorAdapter.getIndicatorView(i, indicators));
        }
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return holderCreator == null ? 0 : items.size(); }

            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = holderCreator.createView(container.getContext(), position, items.get(position));
                container.addView(page);
                return page;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        if (indicators.getChildCount() > 0) indicatorAdapter.onIndicatorSelected(0, indicators.getChildAt(0), indicators.getChildAt(0));
    }

    private void select(int position) {
        if (indicatorAdapter != null && position < indicators.getChildCount()) {
            indicatorAdapter.onIndicatorSelected(position, indicators.getChildAt(position), indicators.getChildAt(selected));
        }
        selected = position;
    }
}
