/*
 * Binds a single Int, the moment's comment count, into a row that shows it inside a fixed phrase.
 */
package com.quararen.moment.dynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.moment.R
import me.drakeet.multitype.ItemViewBinder

/** The row with a moment's comment count, under the moment. */
class CommentCountAdapter : ItemViewBinder<Int, CommentCountAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCount: TextView = view.findViewById(R.id.tvCount)
    }

    /**
     * Inflating with attachToRoot false lets RecyclerView add the row itself. Otherwise the view
     * would already have a parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_comment_count, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Int) {
        // The count is shown exactly as given, with no formatting.
        holder.tvCount.text = "共$item 条评论"
    }
}
