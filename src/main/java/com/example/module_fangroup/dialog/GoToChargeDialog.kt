/*
 * A centred, cancellable dialog showing an avatar and an optional message. Confirm reports a
 * positive click and cancel reports onDismiss to the default listener; neither button closes the
 * dialog here. content and avatarUrl are read once in init, so set them before the dialog is
 * shown.
 */
package com.example.module_fangroup.dialog

import android.text.TextUtils
import android.widget.TextView
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class GoToChargeDialog :BaseDialogFragment(){

    var content: String = ""
    var avatarUrl: String = ""


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_gotocharge
    }

    override fun init() {
        // While the avatar loads, or if the URL is empty, the launcher icon is shown as a
        // placeholder.
        ImageLoader.with(this).load(avatarUrl).placeholder(R.mipmap.ic_launcher)
            .into(requireView().findViewById(R.id.imgHead))
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        dialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, "")
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mDefaultListener?.onDismiss(this, "")
        }
        // If content is empty, the text from the layout stays in place.
        if (!TextUtils.isEmpty(content)) {
            requireView().findViewById<TextView>(R.id.tvContent).setText(content)
        }
    }

}
