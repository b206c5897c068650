/*
 * Binds game entries to rows showing a circular image and the title, resizing the image view for
 * each row it binds.
 */
package com.galmeto.base

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.RoomGameModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.AdaptTools
import com.galmeto.base.utils.dsl.startGlideLoad
import kotlinx.android.synthetic.main.item_game_config.view.*

class GameModelAdapter:BaseQuickAdapter<RoomGameModel,BaseViewHolder>(R.layout.item_game_config){

    override fun convert(helper: BaseViewHolder, item: RoomGameModel) {

        AdaptTools.vToAdaptView(0.2f, 1f, helper.itemView.ivGame)

        // Binding a row whose title equals this literal also overwrites the global
        // WebUrlConfig.sanGuo with that row's href.
        if(item.title == "三国")WebUrlConfig.sanGuo = item.href

        helper.itemView.run {
            // A null img skips the Glide load, while the title text is still set.
            item.img?.let {
                ivGame.startGlideLoad(it) {
                    singleTransform {
                        transformCircle()
                    }
                }
            }
            tvGame.text = item.title
        }
    }
}
