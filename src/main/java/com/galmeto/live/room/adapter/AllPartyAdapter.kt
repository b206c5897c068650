/*
 * Binds BannerModel entries to layout_allpartyitme cells in a list that starts empty. bindBanner
 * first hides iv_pot. It then checks the item's title against a fixed set of strings, and
 * separately checks otherFlag against "other". Each matching branch loads imgContent from the
 * network value img or the local imgRes, turns on autoplay, and in some branches decides iv_pot
 * visibility. imgContent is registered as a child click target, so taps reach the host's
 * child-click listener.
 */
package com.galmeto.live.room.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.live.R

import java.util.ArrayList

class AllPartyAdapter :
    BaseQuickAdapter<BannerModel, BaseViewHolder>(R.layout.layout_allpartyitme, ArrayList()) {

    private var potImage: ImageView? = null
    public override fun convert(holder: BaseViewHolder, item: BannerModel?) {
        bindBanner(holder, item)
    }


    //绑定运营位
    protected fun bindBanner(helper: BaseViewHolder?, item: BannerModel?) {
        helper?.let {
            item?.let { temp ->
                it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                // These are separate ifs rather than else-ifs. An item with none of the listed
                // titles and no "other" flag gets no load call here, so imgContent is left as it
                // was.
                if (temp.title == "首充") {
                    it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadNet(temp.img)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
                // In this branch isShowPot alone decides the dot. The image comes from the local
                // imgRes, not the network img.
                if (temp.title == "茅台") {
                    if (temp.isShowPot) {
                        it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.VISIBLE
                    } else {
                        it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                    }
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadRes(temp.imgRes)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
                if (temp.title == "成长基金") {
                    it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadNet(temp.img)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
                // Like the branch that also uses isShowPot, this one loads from imgRes. The dot is
                // always hidden here.
                if (temp.title == "一元比心") {
                    it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadRes(temp.imgRes)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
                if (temp.title == "每日抽奖") {
                    it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadNet(temp.img)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
                // This is the second branch driven by isShowPot. Unlike the other one, it loads
                // from the network img.
                if (temp.title == "金秋星卡") {
                    if (temp.isShowPot) {
                        it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.VISIBLE
                    } else {
                        it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                    }
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadNet(temp.img)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
                // This branch never touches iv_pot, so the dot stays at the hidden value set by
                // the reset above.
                if (temp.title == "魔盒") {
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadNet(temp.img)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
                // This check ignores the title. isComplete drives the dot. Because it runs last,
                // its load and visibility replace those of any title branch that also matched the
                // same item.
                if (temp.otherFlag == "other") {
                    if (temp.isComplete) {
                        it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.VISIBLE
                    } else {
                        it.itemView.findViewById<ImageView>(R.id.iv_pot).visibility = View.GONE
                    }
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .loadNet(temp.img)
                    it.itemView.findViewById<SimpleWebpView>(R.id.imgContent)
                        .setAutoPlay(true)
                }
            }
            // This sits outside the item let block, so the click target is registered even when
            // item is null.
            it.addOnClickListener(R.id.imgContent)
        }
    }
}
