package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * The app's dialogs: a layout, where it sits on screen, and a listener for the positive (T1) and
 * negative (T2) answers.
 */
abstract class BasePNdialogFragment<T1, T2> : DialogFragment() {

    interface BasePNdialogListener<T1, T2> {
        fun onDialogPositiveClick(dialog: DialogFragment, any: T1) {}

        fun onDialogNegativeClick(dialog: DialogFragment, any: T2) {}

        /** the dialog closed, by an answer or otherwise */
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    var mDefaultListener: BasePNdialogListener<T1, T2>? = null

    /** a host's listener for what a dialog reports itself, beside its answers */
    var basePNdialogListener: BasePNdialogListener<T1, T2>? = null
    private var gravityStyle = GravityEnum.Center
    private var dimAmount: Float? = null
    private var animationStyle = 0

    abstract fun getViewLayoutId(): Int

    /** sets the views up; the view exists by then */
    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    fun applyCancelable(cancelable: Boolean) = apply {
        isCancelable = cancelable
    }

    fun applyGravityStyle(gravity: GravityEnum) {
        gravityStyle = gravity
    }

    /** how dark the screen behind the dialog goes, 0 to 1 */
    fun applyDimAmount(amount: Float) {
        dimAmount = amount
    }

    /** how the dialog's window comes in and goes */
    fun setAnimationStyle(style: Int) {
        animationStyle = style
    }

    fun setDefaultListener(listener: BasePNdialogListener<T1, T2>) = apply {
        mDefaultListener = listener
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.name)
    }

    /**
     * true for a dialog made with values no Bundle keeps (its constructor's, a caller's listener): the
     * copy the system makes after a rotation or a restart lacks them, so it closes
     */
    open val closesWhenRestored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && closesWhenRestored) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDefaultListener?.onDismiss(this, Unit)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dimAmount?.let { window.setDimAmount(it) }
        if (animationStyle != 0) window.setWindowAnimations(animationStyle)
        val metrics = resources.displayMetrics
        when (gravityStyle) {
            GravityEnum.Center -> {
                window.setGravity(Gravity.CENTER)
                window.setLayout((metrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            GravityEnum.Bottom -> {
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            GravityEnum.HeightFullScreen ->
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
