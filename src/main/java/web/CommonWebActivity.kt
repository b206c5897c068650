/*
 * Shows a WebFragment configured by a WebTransportModel that arrives as a serializable intent
 * extra. launch stores the model under "web_url_model", and setViewData reads it back, applies the
 * status bar and title or immersive layout, and hands the model to the fragment. The fragment
 * shows or hides the toolbar through a listener. The navigation button and the back key both call
 * the fragment's goBack.
 */
package web

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.quararen.ut.ClickUtil
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.utils.StatusBarUtil

class CommonWebActivity : SimpleBaseActivity() {
    private var transportModel: WebTransportModel? = null

    private lateinit var webFragment: WebFragment

    override fun requestLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The extra must be present, because the later !! reads throw if it is missing; launch
        // always puts it.
        transportModel = intent.getSerializableExtra("web_url_model") as WebTransportModel?
        window.setBackgroundDrawable(resources.getDrawable(R.color.white))
        webFragment = supportFragmentManager.findFragmentById(R.id.webFragment) as WebFragment
        if (transportModel!!.isTransBar) {
            StatusBarUtil.transparentStatusBar(this)
        }
        // When isNeedState is false no title is set, and the layout extends under the status bar
        // instead.
        if (transportModel!!.isNeedState) {
            title = transportModel!!.title
        } else {
            setImmersiveMode()
        }
        // The listener forwards to setToolbarVisible, which uses GONE so a hidden toolbar also
        // frees its layout space.
        webFragment.setOnUpdateToolBarListener(object : OnUpdateToolBarListener {
            override fun setToolbarVisible(isVisible: Boolean) {
                this@CommonWebActivity.setToolbarVisible(
                    isVisible
                )
            }
        })
        webFragment.setTransportModel(transportModel)
        mToolbar?.setNavigationOnClickListener { v -> onNavigationClick(v) }
    }


    /**
     * 刷新
     */
    open fun onDataRefresh() {

    }

    private fun setToolbarVisible(visible: Boolean) {
        mToolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun onNavigationClick(v: View) {
        // canClick limits rapid repeated taps, and the result of goBack is ignored here, unlike in
        // onKeyDown.
        if (ClickUtil.canClick()) {
            webFragment.goBack()
        }
    }

    override fun isToolBarEnable(): Boolean {
        // While transportModel is still null the toolbar counts as enabled; afterwards it follows
        // isNeedState.
        return if (transportModel != null) transportModel!!.isNeedState else true
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only when the fragment reports it went back; otherwise the key is passed
        // to super.
        return (keyCode == KeyEvent.KEYCODE_BACK && handleBack()) || super.onKeyDown(keyCode, event)
    }

    fun updateTitle(title: String) {
        setTitle(title)
    }


    //处理webview返回
    private fun handleBack(): Boolean {
        return webFragment.goBack()
    }

    private fun setImmersiveMode() {
        // From API 21 the content is drawn behind a transparent status bar; older versions hide
        // the status bar with FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }


    companion object {

        /**
         * JvmStatic lets Java callers write CommonWebActivity.launch(...) without going through
         * Companion.
         */
        @JvmStatic
        fun launch(context: Context, webTransportModel: WebTransportModel) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("web_url_model", webTransportModel)
            context.startActivity(intent)
        }
    }
}
