/*
 * Shows a centered, non-cancelable dialog whose image loops between a scale pulse and a shake,
 * each animation restarting the other after a delay. Tapping the image opens a bind dialog for
 * tourist users. For other users it asks GoRoomViewModel for a room, and a non-null room is handed
 * to EnterRoomVm, whose result opens the viewer live room activity and dismisses the dialog. The
 * close button shrinks the content layout toward a point near the bottom right of the screen, then
 * dismisses the dialog and notifies the negative listener. The animators need the inflated view,
 * so they are built in onViewCreated.
 */
package com.talbevia.live.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders

import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_fangroup.util.ViewUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.vm.GoRoomViewModel
import com.galmeto.live.room.dialog.WxBindWxDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WXNewAccountGiftDialog():BaseDialogFragment() {
    /**
     * Created in init so that initAnimal and onDestroyView always find an instance.
     */
    lateinit var animatitonSet:AnimatorSet
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
        animatitonSet = AnimatorSet()
    }
    private fun initAnimal(){
        // Rotates 0 to 8 to 0 to 8 to 0 degrees, two wobbles in 400 ms at constant speed.
        var shakeAnimal= ObjectAnimator.ofFloat(
            getView()?.findViewById<View>(R.id.imgGet),
            "rotation",
            0f, 8f, 0f, 8f,0f
        )
        shakeAnimal.setDuration(400)
        shakeAnimal.interpolator = LinearInterpolator()
        shakeAnimal.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // After the shake, wait 1000 ms before pulsing again; the loop is pulse, then 500
                // ms, then shake, then 1000 ms, then pulse.
                lifecycleScope.launch {
                    delay(1000)
                    animatitonSet.start()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        // Kept in the field so the scale set's end listener can start it.
        this.shakeAnimal = shakeAnimal
        // X and Y scale together from 1 to 1.2 and back in 500 ms.
        var scaleAnimalX = ObjectAnimator.ofFloat(
            getView()?.findViewById<View>(R.id.imgGet),
            "scaleX",
            1f, 1.2f,  1f
        )
        scaleAnimalX.duration = 500
        var scaleAnimalY = ObjectAnimator.ofFloat(
            getView()?.findViewById<View>(R.id.imgGet),
            "scaleY",
            1f, 1.2f,  1f
        )
        scaleAnimalY.duration = 500
        animatitonSet.playTogether(scaleAnimalX,scaleAnimalY)
        animatitonSet.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                lifecycleScope.launch {
                    delay(500)
                    this@WXNewAccountGiftDialog.shakeAnimal?.start()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        // The first pulse starts 500 ms after the view is created.
        lifecycleScope.launch {
            delay(500)
            animatitonSet.start()
        }

    }
    /**
     * Null until initAnimal assigns it, hence the null-checked calls.
     */
    var shakeAnimal:ObjectAnimator?=null
    override fun onViewCreated(view: View, arguments: Bundle?) {
        super.onViewCreated(view, arguments)
        initAnimal()
    }
    override fun getViewLayoutId(): Int = R.layout.dialog_wx_account
    private lateinit var goRoomViewModel: GoRoomViewModel
    private lateinit var enterRoomVm: EnterRoomVm
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        // Both view models are scoped to this dialog.
        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        goRoomViewModel = ViewModelProviders.of(this).get(GoRoomViewModel::class.java)
        //进入房间
        goRoomViewModel.liveRoomListLiveData.observe(this, Observer { model: LiveModel? ->
            if (model != null) {
                // A null room from the lookup is ignored.
                enterRoomVm.startEnterRoom(model)
            }
        })

        enterRoomVm.entenModelLiveData.observe(this, object : Observer<EnterRoomVm.EnterRoomWrap?> {
            override fun onChanged(t: EnterRoomVm.EnterRoomWrap?) {

                t?.let {
                    // The room list sent to the activity is always empty.
                    val list = ArrayList<LiveModel>()

                    val postCard = ARouter.getInstance()
                        .build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel)
                        .withSerializable("entenModel", it.entenModel)
                        .withSerializable("ROOM_LIST", list)
                    PRouter.navigate(context, postCard, null)
                    dismiss()
                }

            }

        })
    }
    /**
     * Stops whichever animation is running when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (animatitonSet.isRunning)
            animatitonSet.cancel()
        if (shakeAnimal?.isRunning==true)
            shakeAnimal?.cancel()
    }
    override fun init() {
        // A user with is_tourist equal to 1 gets WxBindWxDialog. Anyone else starts the room
        // lookup, whose result flows through the observers set up above.
        getView()?.findViewById<ImageView>(R.id.imgGet)!!.setOnClickListener{
            if (UserInfoManager.getUserInfo()?.is_tourist==1){
                val  wxBindWxDialog = WxBindWxDialog()
                wxBindWxDialog.show(parentFragmentManager,"wx")
            }else{
                goRoomViewModel.getSuitRoom()
            }


        }
        getView()?.findViewById<ImageView>(R.id.close)!!.setOnClickListener{
             // Dismissal happens only when the shrink animation ends.
             scaleToTargetLocation()
        }
       val params= dialog?.window?.attributes
        params?.windowAnimations=R.style.wxnewAccount

    }
    /**
     * pivotX is screen width minus 6dp and 27dp, plus 30dp, which is width minus 3dp. pivotY is
     * screen height minus 151dp plus 20dp, which is height minus 131dp. At 3 px per dp on a
     * 1080-px-wide screen, pivotX is 1071.
     */
    fun scaleToTargetLocation() {

        //设置绘制时坐标原点位置，否则会以画布中心进行缩放
        getView()?.findViewById<ConstraintLayout>(R.id.conout)!!.pivotX=((ScreenUtils.getScreenWidth(requireContext())- ViewUtil.dp2px( 6f) - ViewUtil.dp2px(
            27f
        )).toFloat() + ViewUtil.dp2px(30f))
        getView()?.findViewById<ConstraintLayout>(R.id.conout)!!.pivotY=((ScreenUtils.getScreenHeight(requireContext()) - ViewUtil.dp2px(151f)).toFloat() + ViewUtil.dp2px(20f))
        //尺寸缩放动画
        val scaleAll = ObjectAnimator.ofFloat(this, "scaleAll", 1f, ViewUtil.dp2px(54f).toFloat() / ScreenUtils.getScreenWidth(requireContext()).toFloat())
        // scaleAll runs from 1 to 54dp over the screen width, for example 162/1080 = 0.15.
        // ObjectAnimator applies it through setScaleAll, matched by the property name.
        scaleAll.duration = 500
        scaleAll.addListener(object:Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // The listener is told after dismissal, with an empty string.
                dismiss()
                mDefaultListener?.onDialogNegativeClick(this@WXNewAccountGiftDialog,"")
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        scaleAll.start()
    }
    /**
     * Scales conout on both axes, but only while a view with id con is found.
     */
    fun setScaleAll(distance:Float){
        if(getView()?.findViewById<View>(R.id.con)!=null) {
            getView()?.findViewById<ConstraintLayout>(R.id.conout)!!.setScaleX(distance);
            getView()?.findViewById<ConstraintLayout>(R.id.conout)!!.setScaleY(distance);
        }
    }
}
