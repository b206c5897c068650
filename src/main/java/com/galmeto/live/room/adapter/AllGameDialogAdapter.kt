/*
 * Binds each AllGameItemBean to an item_layout_agame row. The item's type is compared with the
 * three type values from GameBannerAdapter's companion, and the match picks a drawable and a
 * title. canGet shows or hides the ivXuanxiuTip image. convert only hands off to bindGameItem.
 * Taps on the con view reach the host through the adapter's child-click listener.
 */
package com.galmeto.live.room.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.AllGameItemBean
import com.galmeto.live.R

class AllGameDialogAdapter : BaseQuickAdapter<AllGameItemBean, BaseViewHolder>(R.layout.item_layout_agame){

    public override fun convert(holder: BaseViewHolder, item: AllGameItemBean?) {
        bindGameItem(holder, item)
    }

    //绑定游戏弹窗
    protected fun bindGameItem(holder: BaseViewHolder?, item: AllGameItemBean?) {
        holder?.let {
            item?.let { model ->

                var heard = 0
                var titlt = ""
                // Types are checked in order. A type that matches none of the three keeps the
                // defaults: resource id 0 and an empty title.
                if(model.type == GameBannerAdapter.Companion.fieldType()){
                    heard = R.drawable.live_game_btn_field
                    titlt = "花田"
                } else if(model.type == GameBannerAdapter.Companion.showType()){
                    heard = R.drawable.live_game_btn_show
                    titlt = "选秀"
                } else if(model.type == GameBannerAdapter.Companion.turntableType()){
                    heard = R.drawable.live_game_btn_turntable
                    titlt = "转盘"
                }

                it.itemView.findViewById<ImageView>(R.id.imgHead)
                    .setImageResource(heard)
                it.itemView.findViewById<TextView>(R.id.tvTitle)
                    .text = titlt
                it.addOnClickListener(R.id.con)

                // Visibility is set in both branches, so a recycled holder does not keep the tip
                // state of an earlier item.
                if(model.canGet){
                    it.itemView.findViewById<ImageView>(R.id.ivXuanxiuTip).visibility = View.VISIBLE
                }else{
                    it.itemView.findViewById<ImageView>(R.id.ivXuanxiuTip).visibility = View.GONE
                }
            }


        }
    }
}
