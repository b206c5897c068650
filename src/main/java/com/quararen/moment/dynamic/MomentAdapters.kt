/*
 * Builds the moment-list adapter. Each row shows a moment's author, text, picture or video cover,
 * and counts, and wires its buttons to DynamicVm, dialogs or routes. Likes, gifts and comments
 * change the bound MomentModel in place and then redraw the row through notifyItemChanged. Follow
 * and delete go through DynamicVm, which posts their results to its LiveData. In detail mode, the
 * comment button and the row tap do nothing, because the moment is already shown with its
 * comments.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter

/**
 * The moment list of a user's moments, a topic, or the moment above its comments ([isDetail]): the
 * author (a tap on the avatar calls [enterRoom]), follow, the text with its picture or video, heat,
 * views, likes, comments, gifts and more. Outside [isDetail] a tap opens the moment with its
 * comments. [lastIds] are the moments read before (kept for the caller).
 */
fun createMomentAdapter(
    context: Context,
    owner: Fragment,
    enterRoom: (MomentModel) -> Unit,
    viewModel: DynamicVm,
    layoutManager: LinearLayoutManager,
    fm: FragmentManager,
    outGiftAniHelper: OutGiftAniHelper,
    isDetail: Boolean,
    lastIds: String = ""
): BaseQuickAdapter<MomentModel, *> = object : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_moment, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        // uid is a String and userId is compared by its text form. This flag hides the follow
        // button and blocks gifts to one's own moment.
        val mine = item.uid == UserInfoManager.userId.toString()
        helper.setText(R.id.tvName, item.nickname)
            .setText(R.id.tvContent, item.content)
            .setGone(R.id.tvContent, !item.content.isNullOrEmpty())
            .setText(R.id.tvHotValue, item.heat_num)
            .setText(R.id.tvViewNum, "${item.view_num}")
            .setText(R.id.tvLike, "${item.like_num}")
            .setText(R.id.tvComment, "${item.comment_num}")
            .setText(R.id.tvGift, "${item.gift_num}")
            .setGone(R.id.tvFollow, !mine && !item.isfollow)
            .setGone(R.id.follow_webp, false)
        helper.getView<View>(R.id.tvLike).isSelected = item.isIs_like
        ImageLoader.with(context).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivHead))
        val player = helper.getView<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
        val cover = helper.getView<ImageView>(R.id.ivCover)
        // Only moments with a video path get a player. All others hide it, so a recycled row never
        // keeps an old video.
        if (item.video_path.isNotEmpty()) {
            player.visibility = View.VISIBLE
            player.setUp(Uri.parse(item.video_path), null, true)
        } else {
            player.visibility = View.GONE
        }
        // The cover shows whenever there is a picture or a video.
        cover.visibility = if (item.pic_path.isEmpty() && item.video_path.isEmpty()) View.GONE else View.VISIBLE
        // It loads the first picture, or the video path when there is no picture.
        ImageLoader.with(context).load(item.pic_path.firstOrNull() ?: item.video_path).placeholder(R.drawable.default_square_middle).into(cover)
        helper.getView<View>(R.id.ivHead).setOnClickListener { enterRoom(item) }
        helper.getView<View>(R.id.tvFollow).setOnClickListener {
            // adapterPosition is read at click time, so it matches the row's current place. If the
            // row has left the adapter, it is -1, and changeFollow then skips posting a position.
            viewModel.changeFollow(true, item.uid.toInt(), helper.adapterPosition)
        }
        helper.getView<View>(R.id.tvLike).setOnClickListener {
            // DynamicVm.like sends 2 to undo a like and 1 to like. It copies the server's like_num
            // and is_like into this item before the call redraws the row. The call is tied to the
            // owner fragment.
            viewModel.like(item, LifeCircleCall(owner) { notifyItemChanged(helper.adapterPosition) })
        }
        helper.getView<View>(R.id.tvComment).setOnClickListener {
            // The comment dialog opens with type "1". Its callback writes the new count back into
            // the item, so the row shows it without a reload.
            if (!isDetail) DynamicCommentDialog.newInstance(item.authid, "1").apply {
                commentCallback = { _, num ->
                    item.comment_num = num
                    notifyItemChanged(helper.adapterPosition)
                }
            }.show(fm, "comment")
        }
        helper.getView<View>(R.id.tvGift).setOnClickListener {
            // Gifts to one's own moment stop here with a toast, before the gift dialog is looked
            // up.
            if (mine) {
                "不能给自己赠送礼物".asToast()
                return@setOnClickListener
            }
            (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                .newOutGiftDialog(item.uid, "2", item.authid)
                .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                        // The gift count is raised locally by one for each confirmed gift, and
                        // then the gift animation plays.
                        item.gift_num++
                        notifyItemChanged(helper.adapterPosition)
                        outGiftAniHelper.onNewAnima(any.bean)
                    }
                }).show(fm, "gift")
        }
        helper.getView<View>(R.id.ivMore).setOnClickListener {
            // Confirming in the more dialog asks DynamicVm to delete the moment. On success,
            // DynamicVm posts the moment to its delete LiveData.
            MyDynamicMoreDialog.newInstance(item).apply { onConfirmListener = { viewModel.deleteMoment(item) } }.show(fm, "more")
        }
        helper.itemView.setOnClickListener {
            // The tap opens the single-moment screen by authid, passed as "dynamicId".
            if (!isDetail) PRouter.navigate(context, ARouter.getInstance().build("/Moment/MomentSingleActivity").withString("dynamicId", item.authid))
        }
    }
}
