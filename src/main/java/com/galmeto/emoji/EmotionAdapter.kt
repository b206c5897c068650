package com.galmeto.emoji

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The emoji of EmotionHelper as a grid of names; a tap hands the name on. */
class EmotionAdapter(private val onPick: (String) -> Unit) : RecyclerView.Adapter<EmotionAdapter.Holder>() {
    private val names = EmotionHelper.getInstance().names()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        setTextColor(if (darkMode) Color.WHITE else Color.BLACK)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = names[position]
        holder.text.setOnClickListener { onPick(names[position]) }
    }

    override fun getItemCount() = names.size

    companion object {
        /** the grid on a dark page */
        @JvmStatic
        var darkMode = false

        /** the emoji panel is open */
        @JvmStatic
        var isShowEmotion = false
    }
}
