/*
 * Shows each game in a list as one full-size banner image. setNewData swaps in a new list and
 * redraws every page, and onBindViewHolder picks the image from the game's type code, matched
 * against the companion's type functions. The number of pages is the list's size.
 */
package com.galmeto.live.room.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.AllGameItemBean
import com.galmeto.live.R

/** The room's games as banner pages: each shows its game's button. */
class GameBannerAdapter : RecyclerView.Adapter<GameBannerAdapter.Holder>() {
    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private val games = ArrayList<AllGameItemBean>()

    /**
     * Copies the given list's items into its own list, so later changes to the caller's list do
     * not show until the next call.
     */
    fun setNewData(data: List<AllGameItemBean>) {
        games.clear()
        games.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(
            when (games[position].type) {
                // Any type other than 1 or 2 gets the turntable image, including 3 and any unknown
                // code.
                fieldType() -> R.drawable.live_game_btn_field
                showType() -> R.drawable.live_game_btn_show
                else -> R.drawable.live_game_btn_turntable
            }
        )
    }

    override fun getItemCount() = games.size

    companion object {
        /** the game types: the flower field, the talent show, the lucky wheel */
        fun fieldType() = 1
        fun showType() = 2
        fun turntableType() = 3
    }
}
