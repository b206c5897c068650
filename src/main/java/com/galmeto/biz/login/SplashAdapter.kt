/*
 * Feeds a RecyclerView an endless strip of the three background pictures, each cropped to fill.
 * The picture is chosen by position modulo 3, so position 4 shows the second.
 */
package com.galmeto.biz.login

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The login screen's background: its pictures, one after another without end.
 */
class SplashAdapter(private val context: Context) : RecyclerView.Adapter<SplashAdapter.Holder>() {
    private val pictures = intArrayOf(R.drawable.login_bg_1, R.drawable.login_bg_2, R.drawable.login_bg_3)

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(context).apply {
        // The height comes from the display, not the parent, so each picture is half the screen
        // tall however tall the list is.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.displayMetrics.heightPixels / 2)
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(pictures[position % pictures.size])
    }

    /**
     * Makes the strip endless in the forward direction from position 0.
     */
    override fun getItemCount() = Int.MAX_VALUE
}
