/*
 * Feeds a ViewPager2 from a fragment list given at construction. Each position returns the
 * fragment at that index; a null list would give zero pages and a blank Fragment.
 */
package com.galmeto.live.room.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TaskCenterPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    fragments: List<Fragment>
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private var fragments: List<Fragment>? = fragments

    override fun getItemCount() =
        fragments?.size ?: 0

    override fun createFragment(position: Int) =
        fragments?.get(position) ?: Fragment()
}
