/*
 * A bottom-anchored dialog with a beauty-filter entry and a camera toggle, reporting choices
 * through Callback. A caller sets cameraChecked and callBack before the view is built, and init()
 * then applies that state and wires listeners. Each listener dismisses the dialog first.
 */
package com.galmeto.live.room.view.friendRoom

import android.view.View

import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.R
import kotlinx.android.synthetic.main.beauty_friend_dialog.*

class BeautySettingDialog : BaseDialogFragment() {
    var cameraChecked = false;
    var beautyVisible = false

    init {
        applyGravityStyle(GravityEnum.Bottom)
        // This is always true here, so llBeauty is hidden only if a caller sets beautyVisible to
        // false before init() runs.
        beautyVisible = true
    }

    override fun getViewLayoutId(): Int {
        return R.layout.beauty_friend_dialog
    }

    fun setCameraCheckedValue (value : Boolean) {
        cameraChecked = value
    }

    override fun init() {
        if (cameraChecked) {
            // This is set before the change listener below is attached, so restoring the state
            // triggers neither dismiss nor the callback.
            cbCamera.isChecked = true
            tvCamera.text = "打开摄像头"
        }

        if (beautyVisible) {
            llBeauty.visibility = View.VISIBLE
        } else {
            llBeauty.visibility = View.GONE
        }

        llBeauty.setOnClickListener {
            dismiss()

            // The beauty entry is forwarded only when beauty is initialised; otherwise the user
            // just gets a toast.
            if (EnvironmentConfig.IS_BEAUTY_INIT) {
                callBack.onBeautyOpen()
            } else {
                ToastUtil.showToast(AppCache.getContext(), "暂未开放，敬请期待")
            }
        }

        cbCamera.setOnCheckedChangeListener { buttonView, isChecked ->
            dismiss()
            tvCamera.text = if (isChecked) "打开摄像头" else "关闭摄像头"
            // A checked box means the camera is off, so checking it sends open = false.
            callBack.onCameraChanged(!isChecked)
        }
        if (EnvironmentConfig.IS_BEAUTY_INIT){
            ivBeauty.setImageResource(R.drawable.live_up_btn_beauty)
        }else{
            ivBeauty.setImageResource(R.drawable.live_up_btn_beauty_n)
        }
    }

    // This must be assigned before any click, because reading it uninitialised throws.
    lateinit var callBack: Callback

    interface Callback {
        fun onBeautyOpen()

        fun onCameraChanged(open: Boolean)
    }
}
