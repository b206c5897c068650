package com.talbevia.live.dialog

import android.widget.ImageView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/** A picture for new users, from the address it is made with; a tap closes it. */
class ViewpagerBannerDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_viewpager_banner

    override fun init() {
        val image = requireView().findViewById<ImageView>(R.id.ivBanner)
        arguments?.getString("url")?.takeIf { it.isNotEmpty() }?.let { ImageLoader.with(context).load(it).into(image) }
        image.setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String) = ViewpagerBannerDialog().apply { arguments = android.os.Bundle().apply { putString("url", url) } }
    }
}
