/*
 * A bottom-anchored dialog showing two ranking pages for one uid. The pages sit in a ViewPager
 * with a custom tab bar bound to it. Two image buttons close the dialog. init sets the pager
 * adapter first, then binds the tab layout to that same pager, then wires the close buttons.
 */
package com.example.module_fangroup.dialog

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.RankTabAdapter
import com.example.module_fangroup.fragment.FansRankFragment
import com.quararen.module_tab.customTabv.CustomTabLayout
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class FanRankingDialog(uid: Int = 0) : BaseDialogFragment() {
    override val closesWhenRestored = true

    /**
     * getCount reads this list's size while getItem indexes fragments, so the two lists must keep
     * the same length and order.
     */
    var titles: ArrayList<String> = arrayListOf("本周", "总榜")
    /**
     * Both pages are built when the dialog is constructed, capturing uid. Position 0 gets the
     * second argument 0 and position 1 gets 1, matching the order of titles.
     */
    var fragments: ArrayList<Fragment> = arrayListOf(
        FansRankFragment.newInstance(uid, 0),
        FansRankFragment.newInstance(uid, 1)
    )

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fanranking
    }

    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
        dialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)
        setupViewPager()
        setupTabLayout()
        setupClickListeners()
    }

    private fun setupViewPager() {
        requireView().findViewById<ViewPager>(R.id.rank_viewpager)
            .apply { adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): androidx.fragment.app.Fragment {
                    return fragments[position]
                }
                override fun getCount(): Int {
                    return titles.size
                }
            }
        }
    }

    private fun setupTabLayout() {
        // The tab adapter and bindViewPager each look up the same rank_viewpager view, so the tabs
        // and pages share one pager.
        requireView().findViewById<CustomTabLayout>(R.id.tab_rank)
            .bindViewPager(RankTabAdapter(titles, requireView().findViewById(R.id.rank_viewpager)), requireView().findViewById(R.id.rank_viewpager), 0)
    }

    private fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.img_noeffect).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            dismiss()
        }
    }
}
