/*
 * A centred dialog that lists winners. init sets up the list, fetches the first page of up to 20
 * winners straight from the room repository without a view model, and fills the list when the
 * result comes.
 */
package com.galmeto.live.room.maotai.dialog

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MtLuckyUserBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.quararen.frame.mvvm.architecture.ReposityManager

/** The winners of the earlier Maotai rounds. */
class MtLuckyUserDialog : BaseDialogFragment() {
    /**
     * Created with the dialog and set as the list's adapter in init.
     */
    private val winners = object : BaseQuickAdapter<MtLuckyUserBean, BaseViewHolder>(R.layout.item_mt_send_gift, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: MtLuckyUserBean) {
            // Each row reads description, then nickname, then the uid in brackets, then the count.
            helper.setText(R.id.tvMtLine, "${item.desc} ${item.nickname}（ID：${item.uid}）x${item.grab_num}")
        }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_mt_lucky_user

    @SuppressLint("CheckResult")
    override fun init() {
        requireView().findViewById<RecyclerView>(R.id.rvMtLucky).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = winners
        }
        // The error toast shows only while the dialog still has a context; after it is detached
        // the error is dropped.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getLuckyUserList(1, 20)
            .subscribe({ winners.setNewData(it) }, { error -> context?.let { ctx -> error.message?.asToast(ctx) } })
    }
}
