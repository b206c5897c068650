/*
 * Implements a sign-in entry view that asks the config repository for the logged-in user's sign-in
 * state and then shows either a countdown or a plain icon. refresh() drives all of it. Depending
 * on popup_type it calls the callback, may hide itself, cancels any running countdown and starts a
 * new one that calls refresh() again when it reaches zero. Clicks and results leave the view only
 * through CallBackSign, so events are lost while onCallback is null. stopTimer() disposes the
 * running countdown.
 */
package com.galmeto.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.R
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.utils.Utility

import io.reactivex.disposables.Disposable

class SignView : RelativeLayout{
    /**
     * Subscription of the current countdown, and the only handle for cancelling it.
     */
    private var countDownTimer: Disposable? = null
    var onCallback: CallBackSign? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context,attributeSet: AttributeSet?) : this(context, attributeSet,0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr){
        initViewView()
    }

    /**
     * Inflates into this view. A click on clSign asks the callback to open the sign-in web page.
     */
    private fun initViewView() {
        LayoutInflater.from(context).inflate(R.layout.view_sign, this, true)
        findViewById<ConstraintLayout>(R.id.clSign).setOnClickListener {
            onCallback?.openSignWeb()
        }
    }

    @SuppressLint("CheckResult")
    fun refresh(){
        // Requires a logged-in user, because the `!!` on getLoginModel() throws if it returns
        // null.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).luxurySignIn(UserInfoManager.getLoginModel()!!.uid.toString())
            .subscribe({
                // popup_type 1 opens the web page. Type 3 ends sign-in and hides the view. Any
                // other value only updates the display below.
                if (it.popup_type==1) {
                    onCallback?.openSignWeb()
                } else if (it.popup_type==3) {
                    onCallback?.signOver()
                    visibility = View.GONE
                }
                // Cancels the previous countdown before a new one can start, so repeated refreshes
                // never leave two timers writing tvTime.
                stopTimer()

                if (it.popup_type!=3) {
                    // is_hh_show 1 switches to the countdown row with sign_timeIcon and hides the
                    // normal sign icon.
                    if (it.is_hh_show==1) {
                        findViewById<RelativeLayout>(R.id.rlTime).visibility = View.VISIBLE
                        ImageLoader.with(context).load(it.sign_timeIcon).into(findViewById<ImageView>(R.id.ivTime))
                        findViewById<ImageView>(R.id.ivNormalSign).visibility = View.GONE

                        // Counts down from surplus_time plus 2. When the emitted value reaches 0,
                        // refresh() reloads the state, and that in turn replaces this timer.
                        countDownTimer= RxTimer.countdown(it.surplus_time+2).subscribe({
                            LogUtil.b("倒计时 $it")
                            if (it<=0) {
                                refresh()
                            } else {
                                // Only the first two colon-separated fields of the formatted time
                                // are shown, separated by spaces.
                                val timeStr = Utility.secToTime(it.toString())
                                val timeList = timeStr.split(":")
                                findViewById<TextView>(R.id.tvTime).text = "${timeList[0]}    ${timeList[1]}"
                            }
                        },{
                            LogUtil.b("倒计时 出错")
                        })

                    } else {
                        findViewById<RelativeLayout>(R.id.rlTime).visibility = View.GONE
                        findViewById<ImageView>(R.id.ivNormalSign).visibility = View.VISIBLE
                        ImageLoader.with(context).load(it.sign_icon).into(findViewById<ImageView>(R.id.ivNormalSign))
                    }
                }

            },{
                onCallback?.signOver()
                visibility = View.GONE
            })
    }

    /**
     * Disposes only when a countdown exists and is still active. Calling it again is harmless.
     */
    fun stopTimer(){
        if (null !=countDownTimer) {
            if (!(countDownTimer?.isDisposed)!!) {
                countDownTimer!!.dispose()
            }
        }
    }
    interface CallBackSign {
        fun openSignWeb()
        fun signOver()
    }
}
