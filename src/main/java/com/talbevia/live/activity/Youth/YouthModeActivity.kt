/*
 * Screen shown while youth mode is on. It has no toolbar and ignores Back, so the button that
 * opens /Youth/CloseYouthActivity is the only way onward from here.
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

@Route(path = "/Youth/YouthModeActivity")
class YouthModeActivity : BaseActivity<MainViewModel?>() {
    override fun observeLiveData() {}
    override fun setViewData(savedInstanceState: Bundle?) {
        title = ""
        val btn_close_youth = findViewById<Button>(R.id.btn_close_youth)
        btn_close_youth.setOnClickListener { view: View -> onCloseYouthClicked(view) }
    }

    private fun onCloseYouthClicked(view: View) {
        PRouter.navigate(this, "/Youth/CloseYouthActivity")
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_mode
    }

    override fun onResume() {
        super.onResume()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Left empty without calling super, so Back does not close this screen.
     */
    override fun onBackPressed() {}
}
