/*
 * Lists MomentVideo items through a SmartRefreshHelper. loadShortVideos(page) starts each fetch,
 * and momentVideoLiveData brings it back: null means the fetch failed, and a last_id of "-1" means
 * there is no further page. Each row binds its player and sends like, follow and share taps to
 * MomentVideoVm, redrawing the row when the view model's callback fires. Sharing first lets the
 * user pick a platform in CommonShareDialog, then asks the view model for the share text before
 * handing it to IcedShare.
 */
package com.quararen.moment.dynamic.page

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.hapi.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.moment.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The short-video tab of the moments page: the video moments, each with its like, follow and share. */
class MomentVideoFragment : BaseFragment<MomentVideoVm>() {
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MomentVideo>

    private val adapter = object : BaseQuickAdapter<MomentVideo, BaseViewHolder>(R.layout.item_moment_video, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: MomentVideo) {
            // The uid string is compared with the user id as text; the user's own videos never
            // offer a follow button.
            val mine = item.uid == UserInfoManager.userId.toString()
            helper.setText(R.id.tvName, item.nickname)
                .setText(R.id.tvContent, item.content)
                .setText(R.id.tvLike, "${item.like_num}")
                .setGone(R.id.tvFollow, !mine && !item.isIs_follow)
            // The like button's selected state mirrors isIs_star, so the icon follows whatever the
            // last bind saw.
            helper.getView<View>(R.id.tvLike).isSelected = item.isIs_star
            ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView<ImageView>(R.id.ivHead))
            // The player is set up again on every bind, so a recycled row plays the new item's
            // video_path and not its previous one.
            helper.getView<LifecycleVideoView>(R.id.mVideoPlayer).setUp(Uri.parse(item.video_path), null, true)
            // Listeners set here replace those of the row's earlier bind, so taps always act on
            // the item bound last.
            helper.getView<View>(R.id.tvLike).setOnClickListener {
                // Passes the wanted state, the opposite of the current one. helper.adapterPosition
                // is read when the callback runs, so the redraw finds the row even if items above
                // it moved.
                viewModel.toggleLike(item, !item.isIs_star) { _, _ -> notifyItemChanged(helper.adapterPosition) }
            }
            helper.getView<View>(R.id.tvFollow).setOnClickListener {
                viewModel.toggleFollow(item) { notifyItemChanged(helper.adapterPosition) }
            }
            helper.getView<View>(R.id.tvShare).setOnClickListener { share(item) }
        }
    }

    private fun share(video: MomentVideo) {
        val dialog = CommonShareDialog()
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // A dialog result that is not a PlatformType closes the flow without sharing.
                val platform = any as? PlatformType ?: return
                // The share fields come from the view model's reply: title, desc, and avatar as
                // the subject. The link is the web host's shareDynamics page for this video's id.
                viewModel.shareMoment(video, LifeCircleCall(this@MomentVideoFragment) {
                    val entity = IcedShareEntity(platform)
                    entity.title = it.title
                    entity.description = it.desc
                    entity.subject = it.avatar
                    entity.url = "${EnvironmentConfig.HOST_WEB_URL}/shareDynamics?singleid=${video.id}"
                    IcedShare.share(requireActivity(), entity, object : ShareListener() {})
                })
            }
        })
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, "share")
    }

    override fun requestLayoutId() = R.layout.layout_refresh_recyclerview

    override fun initData(argments: Bundle?) {}

    override fun initView(rootView: View?) {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        smartRefreshHelper = SmartRefreshHelper(
            adapter, list, requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<View>(R.id.emptyView) as IEmptyView?, 5, 0, true
        ) { page -> viewModel.loadShortVideos(page) }
    }

    /**
     * onFetchDataFinish's second argument is whether more pages exist: true unless last_id is
     * exactly "-1".
     */
    override fun observeLiveData() {
        viewModel.momentVideoLiveData.observe(this) {
            if (it == null) smartRefreshHelper.onFetchDataError()
            else smartRefreshHelper.onFetchDataFinish(it.list, it.last_id != "-1")
        }
    }

    /**
     * The first fetch of the tab starts here, after initView has built the helper.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        smartRefreshHelper.refresh()
    }
}
