/*
 * Entry page for youth mode. It sets the title, and its start button routes to
 * YouthSetPasswordOneActivity, the first of the two password screens. It observes no LiveData, and
 * onAgeGateStart has an empty body.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity

@Route(path = "/Youth/YouthStartActivity")
class YouthStartActivity :
    BaseActivity<MainViewModel>() {

    override fun observeLiveData() {

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_under_age_start
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("青少年模式")
        findViewById<Button>(R.id.btn_start_youth).setOnClickListener {
            openSetPassword(it)
        }
    }

    fun onAgeGateStart() {

    }

    private fun openSetPassword(v: View) {
        // Plain path navigation with no extras, so the password flow starts from empty fields.
        PRouter.navigate(this, "/Youth/YouthSetPasswordOneActivity")


    }

}
