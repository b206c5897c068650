/*
 * Shows a promotion picture from the ActiveModel in the dialog's arguments and records today, in
 * ActiveUtils' day format, as the last show day in the app-config preferences. A tap on the
 * picture opens the promotion's address in the web page and closes the dialog. ActiveUtils.a can
 * compare that stored day with today.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.ImageView
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.talbevia.live.R
import com.talbevia.live.utils.ActiveUtils
import web.WebActivity

/** A promotion's picture; a tap opens its page. The day it shows is kept, so it shows once a day. */
class ActiveDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_active

    override fun init() {
        // With no model there is nothing to show, so the dialog closes before the day is recorded.
        val model = arguments?.getSerializable("model") as? ActiveModel ?: return dismiss()
        SpUtil.getInstance(SPConstant.AppConfig.SpName).put(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, ActiveUtils.today())
        val image = requireView().findViewById<ImageView>(R.id.ivActive)
        ImageLoader.with(context).load(model.img).into(image)
        image.setOnClickListener {
            WebActivity.start(context, WebTransportModel().apply { url = model.url })
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.ivActiveClose).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance(model: ActiveModel) = ActiveDialog().apply { arguments = Bundle().apply { putSerializable("model", model) } }
    }
}
