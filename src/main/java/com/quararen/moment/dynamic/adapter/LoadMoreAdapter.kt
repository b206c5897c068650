/*
 * Binds the control row under a comment's replies. The CommentType's type picks the label, the
 * icon state, and the OnLoadMore method a click calls: 0 expands, 1 loads more, and any other
 * value collapses.
 */
package com.quararen.moment.dynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.CommentType
import com.quararen.moment.R
import me.drakeet.multitype.ItemViewBinder

/** The row under a comment's replies: show them, show more of them, or fold them (CommentType.type 0, 1, 2). */
class LoadMoreAdapter : ItemViewBinder<CommentType, LoadMoreAdapter.ViewHolder>() {
    interface OnLoadMore {
        fun onExpand(position: Int)
        fun onLoadMore(position: Int)
        fun onCollapse(position: Int)
    }

    private var onLoadMore: OnLoadMore? = null

    fun setOnLoadMore(listener: OnLoadMore) {
        onLoadMore = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_comment_load_more, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CommentType) {
        holder.tvTitle.text = when (item.type) {
            // Type 0 shows replyCount in the label. It could read, for example, "expand 3 more
            // replies".
            0 -> "展开${item.replyCount}条更多回复"
            1 -> "展开更多回复"
            else -> "收起"
        }
        // The icon is selected only for exactly 2. The label and the click treat every value other
        // than 0 and 1 as collapse.
        holder.ivIcon.isSelected = item.type == 2
        holder.itemView.setOnClickListener {
            // The position is taken at click time, so it matches the row's place after the list
            // has changed.
            val position = getPosition(holder)
            when (item.type) {
                0 -> onLoadMore?.onExpand(position)
                1 -> onLoadMore?.onLoadMore(position)
                else -> onLoadMore?.onCollapse(position)
            }
        }
    }
}
