/*
 * Forms the base of the comment and reply row binders. Subclasses give only the layout and the
 * text to show. The base binds the name, avatar, text colour and delete button. It forwards tap,
 * long press and delete clicks to one OnClickReply listener, by the row's position.
 */
package com.quararen.moment.dynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.AbsComment
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A comment or reply row: who wrote it and what. A tap replies to it, a long press offers more,
 * and its own rows ([AbsComment.can_delete] "1") can be deleted. [type] "2" is the dark look.
 */
abstract class CommentRowAdapter<T : AbsComment> : ItemViewBinder<T, CommentRowAdapter.ViewHolder>() {
    interface OnClickReply {
        fun onReply(position: Int)
        fun onLongClick(position: Int)
        fun onDelete(position: Int)
    }

    /**
     * The default "" gives dark text. Only "2" gives white.
     */
    private var type = ""
    private var onClickReply: OnClickReply? = null

    fun setType(type: String) {
        this.type = type
    }

    fun setOnClickReply(listener: OnClickReply) {
        onClickReply = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val tvDelete: TextView = view.findViewById(R.id.tvDelete)
    }

    abstract fun layoutId(): Int

    abstract fun content(item: T): String

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(layoutId(), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: T) {
        holder.tvName.text = item.nickname
        holder.tvContent.text = content(item)
        // The colours are full-alpha ARGB values. toInt() keeps their bits as a signed Int, as
        // setTextColor expects.
        holder.tvContent.setTextColor(if (type == "2") 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
        // Delete shows only for exactly "1". Any other value, null included, hides it.
        holder.tvDelete.visibility = if (item.can_delete == "1") View.VISIBLE else View.GONE
        ImageLoader.with(holder.itemView).load(item.avatar).placeholder(R.drawable.default_circle_small).into(holder.ivAvatar)
        // The position is read at click time, not at bind time, so it stays right after rows above
        // are added or removed.
        holder.itemView.setOnClickListener { onClickReply?.onReply(getPosition(holder)) }
        holder.itemView.setOnLongClickListener {
            onClickReply?.onLongClick(getPosition(holder))
            // Returning true consumes the long press, so no tap follows it.
            true
        }
        holder.tvDelete.setOnClickListener { onClickReply?.onDelete(getPosition(holder)) }
    }
}
