/*
 * Shows a single moment with its comments. After ARouter injects dynamicId, a
 * DynamicCommentFragment built from it is added into fmRoot with its header turned on and tagged
 * "dynamicCommentFragment".
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.galmeto.base.BaseActivity
import kotlin.jvm.JvmField

@Route(path = "/Moment/MomentSingleActivity")
class MomentSingleActivity : BaseActivity<DynamicVm>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_single
    }

    override fun onAfterInit() {
    }

    @Autowired(required = true)
    @JvmField
    var dynamicId: String = ""
    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This must come before newInstance, or the fragment is built from an empty dynamicId.
        ARouter.getInstance().inject(this)
        val dynamicCommentFragment = DynamicCommentFragment.newInstance(dynamicId, "")
        // The header uses the same dynamicId and is switched on directly on the instance before
        // the transaction commits.
        dynamicCommentFragment.headerItem = dynamicId
        dynamicCommentFragment.showHeader = true
        // commitAllowingStateLoss commits even after the activity's state is saved, and the change
        // may be lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.fmRoot, dynamicCommentFragment, "dynamicCommentFragment")
            .show(dynamicCommentFragment).commitAllowingStateLoss()
        setTitle("")
    }
}
