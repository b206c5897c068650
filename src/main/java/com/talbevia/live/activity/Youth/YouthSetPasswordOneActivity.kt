/*
 * Collects the first entry of a youth-mode password and hands it to the confirmation screen.
 * setViewData sets the title and wires the next button. A tap reads the password field and routes
 * to the second screen through PRouter, carrying that text as the "prePassword" extra. No LiveData
 * is observed here, and reset does nothing.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter

@Route(path = "/Youth/YouthSetPasswordOneActivity")
class YouthSetPasswordOneActivity :
    BasePasswordActivity<MainViewModel>() {

    override fun observeLiveData() {

    }

    override fun onPasswordReset() {
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_set_password_one
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("青少年模式")
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            openConfirmPassword(it)
        }
    }
    private fun openConfirmPassword(v: View) {
        // The path and the "prePassword" key match the @Route and the @Autowired field of
        // YouthSetpasswordAgainActivity, which compares its own entry against this value.
        var cardPostcard = ARouter.getInstance().build("/Youth/YouthSetpasswordAgainActivity")
        cardPostcard.withString(
            "prePassword", findViewById<EditText>(R.id.etInputPwd).text.toString()
        )

        PRouter.navigate(this, cardPostcard)


    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
    }


}
