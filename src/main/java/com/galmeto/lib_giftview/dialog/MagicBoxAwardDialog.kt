/*
 * Shows the rewards won from opening a magic box. setAwards must be called before init runs,
 * because awards is lateinit and init reads it immediately. init plays a Lottie opening animation
 * and fills the reward grid straight away. After 600 ms it hides the animation and scales and
 * fades the clMagicRoot panel in from zero. The dialog is not cancelable, so only the close image
 * dismisses it.
 */
package com.galmeto.lib_giftview.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.adapter.MagicAwardAdapter
import kotlinx.coroutines.Job

class MagicBoxAwardDialog : BaseDialogFragment() {
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_magicbox_award
    /**
     * Set only through setAwards. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var awards: List<PackPropBean.MagicAwardBean>
    /**
     * Becomes the GridLayoutManager span count, so it decides how many rewards share a row.
     */
    private var visibleCount = 0

    private val adapter: MagicAwardAdapter by lazy {
        MagicAwardAdapter()
    }
    private var animatorSet: AnimatorSet? = null

    fun setAwards(magicAwardList: List<PackPropBean.MagicAwardBean>) {
        awards = magicAwardList

    }

    override fun init() {
        var dialog: MagicBoxAwardDialog = this

        dialog.getDialog()!!.window!!.applyGravityStyle(Gravity.CENTER, 0)
        // 超过4个奖励时每行最多显示4个
        visibleCount = if (awards.size > 4) {
            requireView().findViewById<TextView>(R.id.tvMagicDes).text = "可向上滑动"
            4
        } else {
            requireView().findViewById<TextView>(R.id.tvMagicDes).text = "你就是天选之子"
            awards.size
        }
        requireView().findViewById<LottieAnimationView>(R.id.lav_magic_enter)
            .apply {
                setAnimation("open_magicbox.zip")

                playAnimation()

            }


        // Posted on the panel's view, so the callback runs on the main thread 600 ms later. It
        // first removes the opening animation and then reveals the panel.
        requireView().findViewById<ConstraintLayout>(R.id.clMagicRoot).postDelayed({
            playEnterSequence(dialog)
        }, 600L)


        requireView().findViewById<RecyclerView>(R.id.rvMagicReward).apply {
            layoutManager = GridLayoutManager(context, visibleCount)
            adapter = this@MagicBoxAwardDialog.adapter
        }
        adapter.apply {
            setNewData(awards)
        }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { view -> onCloseClick(dialog,view) }


    }

    private fun playEnterSequence(dialog: MagicBoxAwardDialog) {
        dialog.hideEnterAnimation()
        dialog.startScaleAnimation()
    }

    private fun onCloseClick(dialog: MagicBoxAwardDialog, view: View) {
        dialog.dismiss()
    }


    private fun startScaleAnimation() {
        requireView().findViewById<ConstraintLayout>(R.id.clMagicRoot)
            .setVisibility(View.VISIBLE)
        val scaleX = ObjectAnimator.ofFloat(
            requireView().findViewById<View>(R.id.clMagicRoot),
            "scaleX",
            0f,
            1f
        )
        val scaleY = ObjectAnimator.ofFloat(
            requireView().findViewById<View>(R.id.clMagicRoot),
            "scaleY",
            0f,
            1f
        )
        val alpha = ObjectAnimator.ofFloat(
            requireView().findViewById<View>(R.id.clMagicRoot),
            "alpha",
            0f,
            1f
        )
        // The set is created once and reused. Each call adds the three animators and starts them
        // together over 300 ms.
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
        }
        animatorSet!!.play(scaleX).with(scaleY).with(alpha)
        animatorSet!!.duration = 300
        animatorSet!!.start()
    }

    /** 隐藏开盒动画。*/
    private fun hideEnterAnimation() {
        // The safe call on view skips the work when no view exists.
        view?.findViewById<LottieAnimationView>(R.id.lav_magic_enter)?.apply {
            cancelAnimation()
            visibility = View.GONE
        }
    }

    private var job: Job? = null
}
