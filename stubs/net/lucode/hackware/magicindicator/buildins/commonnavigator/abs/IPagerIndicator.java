/*
 * Stand-in for MagicIndicator's indicator contract: told where each title stands and which one
 * is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageSelected(int position);

    void onPositionDataProvide(List<View> titles);
}
