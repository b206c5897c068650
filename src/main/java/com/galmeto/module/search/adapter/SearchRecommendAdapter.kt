/*
 * Binds recommended users: an avatar with a fallback image, the nickname, and a follow button
 * whose text and enabled state follow isFollow. The avatar is always child-clickable, and the
 * follow button only when the user is not yet followed.
 */
package com.galmeto.module.search.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SearchModel
import com.galmeto.module.search.R

/** The anchors a search recommends, three a row: the avatar opens their home, 关注 follows them. */
class SearchRecommendAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_recommend, mutableListOf<SearchModel>()) {
    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        // The same default_circle_small image is shown while the avatar loads and when loading
        // fails.
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).into(helper.itemView.findViewById<ImageView>(R.id.iv_avatar))
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.tv_follow).apply {
            setText(if (item.isFollow) R.string.str_followed else R.string.str_follow)
            // A followed user's button is disabled. Because rows are recycled, this also keeps a
            // click listener left over from an earlier unfollowed item from firing.
            isEnabled = !item.isFollow
        }
        helper.addOnClickListener(R.id.iv_avatar)
        if (!item.isFollow) helper.addOnClickListener(R.id.tv_follow)
    }
}
