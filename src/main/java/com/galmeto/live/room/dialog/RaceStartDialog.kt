/*
 * Shows a centered, cancelable, undimmed popup with a timed event for the current room and a live
 * countdown until it starts. On init it fires two independent requests. One fetches server time
 * and sets timeOffset. The other fetches the event data for ViewerLiveRoomActivity.roomId, fills
 * the two tip texts, and chooses between the countdown view and the started view. That choice
 * compares expire_time, in seconds, with local time corrected by timeOffset, and onDestroyView
 * disposes the event request and the countdown.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.RaceStartBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import io.reactivex.disposables.Disposable

public class RaceStartDialog: BaseDialogFragment() {
    private var countdownDisposable: Disposable? = null
    private var luckDisposable: Disposable? = null
    // Server time minus local time, in milliseconds
    protected var timeOffset: Long = 0
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }
    /**
     * Zeroing dimAmount after super.onStart, once the dialog window exists, keeps the room behind
     * the popup undimmed.
     */
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()!!
        val window = dialog.getWindow()!!
        val params = window.getAttributes()
        params.dimAmount = 0f
        window.setAttributes(params)
    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun getViewLayoutId(): Int {
        return R.layout.race_start_dialog
    }

    @SuppressLint("CheckResult")
    fun loadSanguoTime(){
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getSanguoTime().subscribe({result:CommonListResult<String>->onSanguoTime(result)}, { e: Throwable? -> LogUtil.d("获取时间 出错") })
    }
    private fun onSanguoTime(result:CommonListResult<String>){
        // Example: the server sends 10000 while the local clock reads 7000, so timeOffset becomes
        // 3000. A message that is not a number makes toLong throw NumberFormatException, and a
        // failed request leaves timeOffset at 0.
        timeOffset = result.message.toLong() - System.currentTimeMillis()
    }
    /**
     * The two requests are independent, so onLuckDataLoaded uses whatever timeOffset has been
     * stored by then, or 0 if the time response has not arrived yet.
     */
    @SuppressLint("CheckResult")
    override fun init() {
        requireView().findViewById<ImageView>(R.id.ivSure).setOnClickListener{ view: View? ->onSureClick(view)}
        loadSanguoTime()
        luckDisposable = ReposityManager.getInstance().getReposity(LiveReposity::class.java).luckDexctxt(ViewerLiveRoomActivity.roomId).subscribe({ bean -> onLuckDataLoaded(bean) }, { it.printStackTrace() })
    }

    private fun onSureClick(view: View?) {
        this.dismiss()
    }

    private fun onLuckDataLoaded(bean: RaceStartBean?) {
        var config = bean!!.getContent()!!.getExplain()!!
        val explainParams = bean!!.getContent()!!.getExplainParams()!!
        // Each parameter found in the text is wrapped in a white font tag before Html.fromHtml
        // renders it, and replace changes every occurrence; explain "Win 50 coins" with params
        // ["50"] becomes "Win <font color='#FFFFFF'>50</font> coins". The condition text below
        // gets the same treatment.
        for (param in explainParams) {
            config =
              config.replace( param,"<font color='#FFFFFF'>$param</font>")
        }
        requireView().findViewById<TextView>(R.id.tvTip1).setText(Html.fromHtml(config))
        var condition = bean!!.getContent()!!.getCondition()!!
        val conditionParams = bean!!.getContent()!!.getConditionParams()!!
        for (param in conditionParams) {
            condition =
                condition.replace( param,"<font color='#FFFFFF'>$param</font>")
        }
        requireView().findViewById<TextView>(R.id.tvTip2).setText(Html.fromHtml(condition))

        // Corrected time in whole seconds, because expire_time is in seconds; local 100000 ms plus
        // an offset of 3000 gives 103.
        val nowTime = (System.currentTimeMillis() + timeOffset)/1000
        if (nowTime > bean.expire_time){
            requireView().findViewById<RelativeLayout>(R.id.rlTime).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlStarted).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivState).setImageResource(R.drawable.live_activity_time_pop_img_title)
        }else{
            // Counts down the remaining seconds, narrowed from Long to Int; expire_time 130 with
            // nowTime 103 starts countdown(27).
            countdownDisposable = RxTimer.countdown((bean.expire_time - nowTime).toInt())
              .subscribe({ time: Long? ->
                  onCountdownTick(
                      time
                  )
              }, { e: Throwable? ->
                  onCountdownError(
                      e
                  )
              })
        }



    }
    /**
     * A tick of 0 or less makes the same switch to the started state as the expired branch above;
     * any other value is shown in tvTime.
     */
    private fun onCountdownTick(l: Long?) {
        LogUtil.d("倒计时 $l")
        if (l!! <= 0) {
            requireView().findViewById<RelativeLayout>(R.id.rlTime).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlStarted).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivState).setImageResource(R.drawable.live_activity_time_pop_img_title)
        } else {
            requireView().findViewById<TextView>(R.id.tvTime).setText("$l")
        }
    }
    private fun onCountdownError(e: Throwable?) {
        LogUtil.d("倒计时 出错")
        this.dismiss()
    }
    /**
     * Disposing before super.onDestroyView keeps late callbacks from calling requireView on a view
     * that is gone.
     */
    override fun onDestroyView() {
        luckDisposable?.dispose()
        cancelCountdown()
        super.onDestroyView()
    }
    private fun cancelCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable!!.isDisposed()) countdownDisposable!!.dispose()
        }
    }


}
