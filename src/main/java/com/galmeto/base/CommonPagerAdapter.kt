/*
 * Pager adapter over a fixed list of fragments, with optional titles indexed by position.
 */
package com.galmeto.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class CommonPagerAdapter(
    private val fragmentsList: List<Fragment>, mFm: FragmentManager,
    var titles: List<String>? = null
) : FragmentStatePagerAdapter(mFm) {

    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // When titles is non-null it needs an entry for every fragment position, otherwise get
        // throws.
        return titles?.get(position) ?: super.getPageTitle(position)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
        return FragmentStatePagerAdapter.POSITION_NONE
    }

}
