/*
 * Hosts a moment-details screen reached by its ARouter path. Once setViewData injects the route
 * extras, it puts a MomentDetailsFragment built from uid into R.id.fl and shows the routed name as
 * the centered toolbar title.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.galmeto.base.SimpleBaseActivity
import kotlin.jvm.JvmField

@Route(path = "/Moment/MomentDetailsActivity")
class MomentDetailsActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_details_actvity
    }

    /**
     * ARouter.inject fills this from the "uid" extra, and it stays empty until that call.
     */
    @Autowired(required = true)
    @JvmField
    var uid: String = ""

    /**
     * This comes from the extra named "name", not "title".
     */
    @Autowired(name = "name", required = true)
    @JvmField
    var title: String = ""


    override fun isSupportDark(): Boolean {
        return true
    }

    override fun onAfterInit() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This must run before uid and title are read below, or the fragment and the title get the
        // empty defaults.
        ARouter.getInstance().inject(this)
        val momentDetailsFragment = MomentDetailsFragment.newInstance(uid)
        val beginTransaction = supportFM.beginTransaction()
        // replace, not add, so R.id.fl holds only this fragment even if a fragment is already
        // attached there.
        beginTransaction.replace(R.id.fl, momentDetailsFragment)
        beginTransaction.commit()
        setTitle(title)
    }

    override fun isTitleCenter(): Boolean {
        return true
    }

    override fun isToolBarEnable(): Boolean {
        return true
    }
}
