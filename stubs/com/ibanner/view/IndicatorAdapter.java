/*
 * Stand-in for the private com.ibanner banner view (no registry serves it): the contract of the
 * dots under the banner.
 */
package com.ibanner.view;

import android.view.View;
import android.view.ViewGroup;

public interface IndicatorAdapter {
    View getIndicatorView(int position, ViewGroup parent);

    void onIndicatorSelected(int position, View currentItemView, View lastPositionView);
}
