/*
 * Binds each search result row from a SearchModel: avatar, nickname, uid and level are filled
 * straight in. The follow area is hidden, shown or left as blank space depending on whether the
 * row is the signed-in user and on showfollowbtn, and the follow label's text and style follow
 * isFollow. Taps on the avatar, and on the follow label when it is active, are registered with
 * addOnClickListener, so the owning screen gets them through the adapter's item-child click
 * callback.
 */
package com.galmeto.module.search.adapter

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.search.R

import de.hdodenhof.circleimageview.CircleImageView

class SearchAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_result, mutableListOf<SearchModel>()) {
    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        bindSearchItem(helper, item)
    }

    protected fun bindSearchItem(helper: BaseViewHolder, item: SearchModel) {

        ImageLoader.with(mContext)
                .load(item.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.searchCover))
        helper.setText(R.id.tvNickName, item.nickname)
        helper.setText(R.id.tvUserID, item.uid)
        helper.addOnClickListener(R.id.searchCover)
        var levelView = helper.itemView.findViewById<SmallUserLevelView>(R.id.fmLevel)
        levelView.setLevel(item.level.toString())
        // Compares against the signed-in user's uid; getUserInfo() must be non-null here or the !!
        // throws, so rows should only be bound once a user is logged in.
        if (item.uid.equals(UserInfoManager.getUserInfo()!!.uid)) {
            // The user's own row gets no follow area and takes up no space for it.
            helper.getView<RelativeLayout>(R.id.rlRoot).visibility = View.GONE
        } else {
            if(item.showfollowbtn == 1){
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRoot).visibility = View.VISIBLE
            }else{
                // INVISIBLE rather than GONE keeps the follow area's space, so the row keeps the
                // same width as rows that show the button.
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRoot).visibility = View.INVISIBLE
            }
        }
        if (item.isFollow) {
            helper.setText(R.id.tvFollow, R.string.str_followed)
            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_BCBCBC))
            helper.setBackgroundRes(R.id.tvFollow, R.color.transparent)
        } else {
            // Only the unfollowed state registers the follow click; in the followed state the
            // label is styled as plain grey text on a transparent background.
            helper.addOnClickListener(R.id.tvFollow)
            helper.setText(R.id.tvFollow, R.string.str_follow)
            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_ffff4444))
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_follow)
        }

    }

}
