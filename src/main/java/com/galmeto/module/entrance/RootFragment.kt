/*
 * Fills the flRoot container with either the guild list or one guild's details, chosen once by
 * user type when the view is set up. Normal users get OrganizeFragment, and all others get
 * GuildDetailsFragment. showDetailsFragment and showOrganizeFragment later swap between the two,
 * each removing the other's stored instance. Because of this, the fragment being removed must
 * first have been created by setViewData or by the other method.
 */
package com.galmeto.module.entrance

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.module.R
import com.galmeto.module.detail.GuildDetailsFragment

class RootFragment : BaseFragment<ApplyGuildViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.fragment_root
    }

    lateinit var guildDetailsFragment: GuildDetailsFragment
    lateinit var organizeFragment: OrganizeFragment
    override fun setViewData(savedInstanceState: Bundle?) {
        if (GuildInfoManager.getUserType() == UserType.Normal.type) {
            organizeFragment = OrganizeFragment()
            // commitAllowingStateLoss does not throw if the state was already saved, unlike the
            // plain commit used by the swap methods.
            val fragmentTrans = requireFragmentManager().beginTransaction()
            fragmentTrans.replace(R.id.flRoot, organizeFragment)
            fragmentTrans.commitAllowingStateLoss()
        } else {
            guildDetailsFragment = GuildDetailsFragment()
            val fragmentTrans = requireFragmentManager().beginTransaction()
            fragmentTrans.replace(R.id.flRoot, guildDetailsFragment)
            fragmentTrans.commitAllowingStateLoss()
        }
    }

    override fun observeLiveData() {
    }

    override fun initView(rootView: View?) {
    }

    override fun initData(argments: Bundle?) {
    }

    fun showDetailsFragment() {
        val fragmentTransaction: FragmentTransaction = fragmentManager!!.beginTransaction()
        val fragment = fragmentManager!!.findFragmentById(R.id.flRoot)
        // Swaps only when flRoot holds something other than the details fragment. If flRoot is
        // empty, fragment is null and the else branch only logs.
        if (fragment != null && fragment !is GuildDetailsFragment) {
            // organizeFragment must already be initialized, or this access throws. The new details
            // fragment is added rather than replacing, so any other fragment in flRoot stays.
            fragmentTransaction.remove(organizeFragment)
            guildDetailsFragment = GuildDetailsFragment()
            fragmentTransaction.add(R.id.flRoot, guildDetailsFragment)
            fragmentTransaction.commit()
            LogUtil.debug("当前不是 GuildDetailsFragment")
        } else {
            LogUtil.debug("当前是 GuildDetailsFragment")
        }
    }

    fun showOrganizeFragment() {
        val fragmentTransaction: FragmentTransaction = fragmentManager!!.beginTransaction()
        val fragment = fragmentManager!!.findFragmentById(R.id.flRoot)
        // Mirrors showDetailsFragment: guildDetailsFragment must already be initialized, or
        // removing it throws.
        if (fragment != null && fragment !is OrganizeFragment) {
            fragmentTransaction.remove(guildDetailsFragment)
            organizeFragment = OrganizeFragment()
            fragmentTransaction.add(R.id.flRoot, organizeFragment)
            fragmentTransaction.commit()
            LogUtil.debug("当前不是1 organizeFragment")
        } else {
            LogUtil.debug("当前是1 organizeFragment")
        }
    }
}
