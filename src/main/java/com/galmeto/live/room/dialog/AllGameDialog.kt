/*
 * Shows a bottom dialog with a three-column grid of games and reports the chosen game's type
 * through onItemClickListener. init reads the adapter's data once to compute the left offset that
 * the decoration gives every cell, so setGames must run before init for the spacing to fit the
 * game count.
 */
package com.galmeto.live.room.dialog

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.AllGameItemBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.live.R
import com.galmeto.live.room.adapter.AllGameDialogAdapter

class AllGameDialog : BaseDialogFragment() {
    val adapter by lazy {
        AllGameDialogAdapter().apply {
            // The dialog is dismissed before the callback gets the clicked item's type; with no
            // callback set, a click does nothing and the dialog stays open.
            setOnItemChildClickListener { _, _, position ->
                onItemClickListener?.let {
                    dismiss()
                    it(data[position].type)
                }
            }
        }
    }
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_all_game
    }

    override fun init() {
        dialog?.window?.attributes?.let {
            it.windowAnimations = com.galmeto.base.R.style.dialogAnimBottom
        }

        val data = adapter.data
        // Left offset per item, widened when fewer than three games are shown
        val space = if (data != null && data.size > 0) {
            val w = requireContext().let {
                ScreenUtils.getScreenWidth(it)
            }


            val itemW = ViewUtil.dp2px(55f)
            // Example with a screen width of 1080 px and itemW of 165 px: the base space is 585/6
            // = 97. Three games keep 97, two games give 97*2 + 82 = 276, and one game gives 97*3 +
            // 165 = 456.
            var itemSpace = (w - itemW * 3) / 6

            if (data.size in 1..3) {
                itemSpace *= 3 - (data.size - 1)
            }
            if (data.size == 2) {
                itemSpace += itemW/2
            }
            if (data.size == 1) {
                itemSpace += itemW
            }
            itemSpace
        } else
            0

        view?.findViewById<RecyclerView>(R.id.rvAllGame)?.apply {
            adapter = this@AllGameDialog.adapter
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(AverageGridItemDecoration(space))
        }
    }

    fun setGames(data: ArrayList<AllGameItemBean>) {
        adapter.setNewData(data)
    }

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
        applyDimAmount(0.0f)
    }

    private class AverageGridItemDecoration(var space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = space
            // Positions 3 and above are in the second row or later, so they get a 10dp gap above;
            // the first row gets none.
            if (parent.getChildAdapterPosition(view) >= 3) outRect.top =
                ViewUtil.dp2px(10f) else outRect.top = 0
        }
    }
}
