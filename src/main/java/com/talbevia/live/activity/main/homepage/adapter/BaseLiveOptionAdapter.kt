package com.talbevia.live.activity.main.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel

/**
 * The home page's room lists: each tile is a live room, bound by convertLiveRoom; the item of a
 * tile is at hand as its view's tag.
 */
abstract class BaseLiveOptionAdapter<T, K : BaseViewHolder>(layoutResId: Int, data: List<T>?) :
    BaseQuickAdapter<T, K>(layoutResId, data) {

    /** binds a room's tile */
    open fun bindItem(helper: K, item: LiveModel) = convertLiveRoom(helper, item)

    open fun convertLiveRoom(helper: K, item: LiveModel) {
        helper.itemView.tag = item
    }
}
