/*
 * Shows one moment's comment thread. Pages of top-level comments come from DynamicVm and are
 * flattened, with their replies and reply markers, into one list drawn by a MultiTypeAdapter. The
 * input bar posts comments and replies, and the item adapters start deletes. User actions only
 * call view-model or repository methods; the LiveData observers and delete callbacks then edit the
 * shared items list in place, send the matching notify call and refresh the count text, the header
 * rows and onCountChanged. parentPosition, loadMorePosition and pendingPosition carry a tapped row
 * index until its response arrives.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.PanelHeightMeasurer
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.CommentCountAdapter
import com.quararen.moment.dynamic.adapter.LoadMoreAdapter
import com.quararen.moment.dynamic.adapter.MomentCommentAdapter
import com.quararen.moment.dynamic.adapter.ParentCommentAdapter
import com.quararen.moment.dynamic.adapter.ReplayCommentAdapter
import com.quararen.moment.dynamic.widget.AutoHidePanelRecyclerView
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.AbsComment
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.CommentType
import com.galmeto.base.bean.DeleteBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.dialog_dynamic_comment.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Rows in items follow one layout. With showHeader, the String headerItem sits at index 0 and an
 * Int comment total at index 1. Then comes each CommentBean, followed by any ReplyBean rows shown
 * for it and, when it has replies, one CommentType marker. Much of the position arithmetic below
 * walks upward from a row to the nearest CommentBean to find its parent.
 */
class DynamicCommentFragment : BaseFragment<DynamicVm>() {
    val fragmentTag = "DynamicCommentFragment"
    /**
     * Set only by initData from the fragment arguments, so the fragment must carry arguments (as
     * newInstance gives it) before anything reads these.
     */
    private lateinit var authId: String
    private lateinit var type: String
    /**
     * The same list object becomes the adapter's backing list in initView, so every change here
     * must be followed by a notify call for the affected range.
     */
    lateinit var items: MutableList<Any>
    var adapter: MultiTypeAdapter? = null
    private var firstFocus = true
    /**
     * Manager attached to rcvComment and used by scrollToLastItem; the lazy layoutManager below
     * goes to the moment adapters and the follow animation check instead.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Next comment page to request. The list observer advances it only after a full page arrives:
     * a page of 20 rows moves it from 1 to 2, while a page of 7 rows leaves it unchanged.
     */
    var page = 1
    /**
     * Also serves as the reply page size: a reply fetch shorter than this marks the thread
     * finished, and onLoadMore derives the reply page number from it.
     */
    var pageSize = 20
    /**
     * Set by pull-to-refresh and cleared when the next list arrives; while it is true the observer
     * empties items before adding the new page.
     */
    var refreshing = false
    private lateinit var panelSwitchHelper: PanelSwitchHelper
    /**
     * Placeholder row that MultiTypeAdapter routes to MomentCommentAdapter, since it is the only
     * String in items.
     */
    var headerItem = "0"
    /**
     * initView reads this to decide whether the header adapters are registered and the header rows
     * added, so it has to be set before the view is built. It also switches count updates between
     * tvCount and the count row.
     */
    var showHeader = false
    var commentCount = 0
    /**
     * Called with the heat added by a new comment or reply (0 after a delete) and the new total
     * comment count.
     */
    var onCountChanged: ((Int, Int) -> Unit)? = null
    lateinit var animation: Animation
    /**
     * Passed to the moment adapters and used for the follow animation's visibility check; this is
     * not the manager set on rcvComment.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this.requireContext())
    }
    /**
     * Needs the fragment view to contain flRoot, so it must not be touched before the view exists.
     */
    private val outGiftAniHelper: OutGiftAniHelper by lazy {
        OutGiftAniHelper(requireView().findViewById<ViewGroup>(R.id.flRoot))
    }
    /**
     * Built on first use by createMomentAdapter; the code here reads its item 0 as the moment
     * whose heat and follow state are updated.
     */
    private val adapterDynamic: BaseQuickAdapter<MomentModel, *> by lazy {
        createMomentAdapter(
            this.requireContext(),
            this,
            { },
            viewModel, layoutManager,
            childFragmentManager,
            outGiftAniHelper, true
        )
    }
    /**
     * Row index of the comment or reply last tapped for a reply; addReply results are inserted
     * right after it.
     */
    var parentPosition = 0
    /**
     * Row index of the reply marker last tapped; the reply-list observer inserts fetched replies
     * at this index.
     */
    var loadMorePosition = 0
    /**
     * Row index waiting for delete confirmation; deleteParent decides which delete path the dialog
     * runs on it.
     */
    var pendingPosition: Int = -1
    // 待删除的是主评论（true）还是回复（false）
    var deleteParent: Boolean = true
    private var inputVisible: Boolean = false // 记录输入框状态
    /**
     * Cleared by a drag on the list and by the panel-change callback, and set only through
     * setSyncPending.
     */
    private var syncPending: Boolean = false
    private var onCloseListener: (() -> Unit)? = null
    /**
     * Shared confirmation dialog built once. Its positive button runs the delete chosen by
     * deleteParent on pendingPosition; both are set just before the dialog is shown.
     */
    val sureDeleteDialog: SureDeleteDialog by lazy {
        SureDeleteDialog().apply {
            setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
                override fun onDialogNegativeClick(fragment: DialogFragment, any: Any) {

                }

                override fun onDialogPositiveClick(fragment: DialogFragment, any: Any) {
                    if (deleteParent) {
                        deleteComment(pendingPosition)
                    } else {
                        deleteReply(pendingPosition)
                    }
                }

                override fun onDismiss(fragment: DialogFragment, any: Any) {
                }
            })
        }
    }
    companion object {
        /**
         * Puts the moment id and type into the arguments that initData later reads.
         */
        fun newInstance(authid: String, type: String): DynamicCommentFragment {
            return DynamicCommentFragment().apply {
                arguments = Bundle().apply {
                    putString("authid", authid)
                    putString("type", type)
                }
            }
        }
    }

    /**
     * Reads this.arguments rather than the parameter. A missing key falls back to "0" for the id
     * and "1" for the type; with no arguments at all, both fields stay unset.
     */
    override fun initData(arguments: Bundle?) {
        this.arguments?.let {
            authId = it.getString("authid", "0")
            type = it.getString("type", "1")
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.dialog_dynamic_comment
    }

    /**
     * Each observer edits items in place and then updates the counts, the empty state and any
     * bound holders it affects.
     */
    override fun observeLiveData() {
        // Handles every page of top-level comments: the first load, a refresh and load-more.
        viewModel.commentListData.observe(this) {
            ivLoading.clearAnimation()
            ivLoading.visibility = View.GONE
            commentCount = it.comment_num
            updateEmptyView()
            // Only a full page advances page; the two branches differ in the closing call they
            // make on refreshLayout.
            if (it.list.size < pageSize) {
                refreshLayout.g()
                refreshLayout.j()
            } else {
                page++
                refreshLayout.g()
                refreshLayout.h()
            }
            // After a pull-to-refresh the old rows are dropped and the header placeholder is put
            // back before the new page is added.
            if (refreshing) {
                items.clear()
                if (showHeader) {
                    items.add(headerItem)
                }
            }
            // Each comment with reply_num above zero is followed by a CommentType marker of type 0
            // holding that number. Comments without replies get no marker row.
            it.list.forEach { comment ->
                items.add(comment)
                comment.reply_num.toInt().takeIf { reply -> reply > 0 }?.let { num ->
                    items.add(CommentType(0, num))
                }
            }
            // The count row belongs at index 1. On the first page or after a refresh, index 1
            // holds the first comment, so the total is inserted there; on later pages index 1 is
            // already an Int and nothing is added. Example: [header, c1, c2, c3] with a total of 5
            // becomes [header, 5, c1, c2, c3].
            if (showHeader) {
                rlTitle.visibility = View.GONE
                if (items.size >= 2) {
                    if (items[1] !is Int) {
                        items.add(1, it.comment_num)
                    }
                } else if (items.size == 1) {
                    items.add(1, it.comment_num)
                }
            } else {
                // Without the header, the total goes to the title bar as "N条评论".
                tvCount.text = "${commentCount}条评论"
            }
            // Rows may have been added in several places, so the whole list is redrawn.
            adapter!!.notifyDataSetChanged()
            refreshing = false
        }
        // Inserts a newly posted top-level comment at the top of the comment rows and then updates
        // every count display.
        viewModel.addCommentData.observe(this) {

            it.can_delete = "1"
            // Position choice: an empty list takes it at 0. A list whose first row is not a
            // CommentBean (the header layout) takes it at 2, after the moment row and the count
            // row. Otherwise it goes to 0.
            if (items.size == 0) {
                items.add(0, it)
                adapter!!.notifyItemRangeInserted(0, 1)
                rcvComment.smoothScrollToPosition(0)
            } else if (items[0] !is CommentBean) {
                items.add(2, it)
                adapter!!.notifyItemRangeInserted(2, 1)
                rcvComment.smoothScrollToPosition(1)
            } else {
                items.add(0, it)
                adapter!!.notifyItemRangeInserted(0, 1)
                rcvComment.smoothScrollToPosition(0)
            }
            // The server's comment_num replaces the local total rather than incrementing it.
            commentCount = it.comment_num.toInt()
            onCountChanged?.invoke(it.addHeat, commentCount)
            updateEmptyView()
            if (!showHeader) {
                tvCount.text = "${it.comment_num} 条评论"
            } else {
                // The stored count is updated for later binds, and a bound count row is rewritten
                // directly, because no notify is sent for index 1.
                if (items[1] is Int) {
                    items[1] = it.comment_num.toInt()
                }
                val holder =
                    rcvComment.findViewHolderForAdapterPosition(1)
                if (holder != null) {
                    if (holder is CommentCountAdapter.ViewHolder) {
                        holder.tvCount.text = "共${it.comment_num} 条评论"
                    }
                }
                // The moment row's heat text and its model are both raised by addHeat; heat_num
                // stays a decimal string.
                val tvHot =
                    adapterDynamic.getViewByPosition(0, R.id.tvHotValue) as TextView
                val moment =
                    adapterDynamic.getItem(0)!!
                moment.heat_num = (moment.heat_num.toInt() + it.addHeat).toString()
                tvHot.text = moment.heat_num
            }
        }
        // Inserts a new reply directly below the row tapped for the reply, so a reply to a reply
        // lands right under that reply. Counts are then refreshed the same way as for a new
        // comment.
        viewModel.addReplyData.observe(this) {
            it.can_delete = "1"
            items.add(parentPosition + 1, it)
            adapter!!.notifyItemRangeInserted(parentPosition + 1, 1)
            commentCount = it.comment_num.toInt()
            onCountChanged?.invoke(it.addHeat, commentCount)
            updateEmptyView()
            if (!showHeader) {
                tvCount.text = "${it.comment_num} 条评论"
            } else {
                if (items[1] is Int) {
                    items[1] = it.comment_num.toInt()
                }
                val holder = rcvComment.findViewHolderForAdapterPosition(1)
                if (holder != null) {
                    if (holder is CommentCountAdapter.ViewHolder) {
                        holder.tvCount.text = "共${it.comment_num} 条评论"
                    }
                }
                val tvHot =
                    adapterDynamic.getViewByPosition(0, R.id.tvHotValue) as TextView
                val moment =
                    adapterDynamic.getItem(0)!!
                moment.heat_num = (moment.heat_num.toInt() + it.addHeat).toString()
                tvHot.text = moment.heat_num
            }
        }
        // Shows a tip dialog with the server message; confirming it opens the noble page.
        viewModel.nobleTipData.observe(this){
            CommonTipDialog.newInstance("",it,true,"成为贵族")
                .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        openNobleActivity(true)
                    }
                }).show(childFragmentManager)
        }
        // Merges one fetched page of replies into the thread, above the marker at
        // loadMorePosition.
        viewModel.replyListData.observe(this) {
            // Copies the page into a mutable list so that duplicates can be removed from it.
            val replyArray: MutableList<ReplyBean> = arrayListOf()
            it.forEach { reply ->
                replyArray.add(reply)
            }
            val fetchedSize = replyArray.size
            // 查找loadmore最近的父级评论的位置
            var start = 0
            // start ends at the first row after the parent comment; a parent at 5 gives a start of
            // 6.
            for (x in loadMorePosition downTo 0) {
                if (items[x] is CommentBean) {
                    start = x + 1
                    break
                }
            }
            // 对于当前replyLoadMore的锚点再往下一级的评论做去重
            if (loadMorePosition != start) {
                // Drops any fetched reply whose id already appears between start and the marker,
                // such as a reply just posted through addReplyData. Example: parent at 5, two
                // replies at 6 and 7, marker at 8, and a page of 20 of which two match: 18 are
                // kept.
                val iterator = replyArray.iterator()
                while (iterator.hasNext()) {
                    val reply = iterator.next()
                    for (x in loadMorePosition downTo start) {
                        items[x].let { item ->
                            if (item is ReplyBean) {
                                if (item.id.equals(reply.id)) {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                }
            }
            // Inserting at the marker's index pushes the marker down by the number of kept
            // replies, so it is found again at loadMorePosition + replyArray.size. In the example
            // it moves from 8 to 26.
            items.addAll(loadMorePosition, replyArray)
            val commentType = items[loadMorePosition + replyArray.size] as CommentType
            // The size is taken before de-duplication, so only a short page from the server marks
            // the replies as finished (type 2, labelled "收起").
            if (fetchedSize < pageSize) {
                // 收起
                commentType.type = 2
            } else {
                commentType.type = 1
            }
            // Only the inserted range is announced and the marker row is not rebound, so its
            // visible holder is relabelled by hand below.
            adapter!!.notifyItemRangeInserted(loadMorePosition, replyArray.size)
            val holder =
                rcvComment.findViewHolderForAdapterPosition(loadMorePosition + replyArray.size)
            if (holder != null) {
                if (holder is LoadMoreAdapter.ViewHolder) {
                    val tvTitle = holder.tvTitle
                    val ivIcon = holder.ivIcon
                    // Type 1 shows "展开更多回复" with the icon unselected; type 2 shows "收起" with the
                    // icon selected.
                    if (commentType.type == 1) {
                        tvTitle.text = "展开更多回复"
                        ivIcon.isSelected = false
                    } else {
                        tvTitle.text = "收起"
                        ivIcon.isSelected = true
                    }
                }
            }
        }
        // Receives a row position in the moment adapter after a follow, flags moment 0 as followed
        // and plays the follow animation at that row.
        viewModel.followData.observe(this) {
            //本地处理一下我的动态，不用刷新接口
            val adapterForNormal = adapterDynamic
            val follow_webp =
                adapterForNormal.getViewByPosition(it, R.id.follow_webp) as SimpleWebpView
            (this.adapterDynamic.data[0] as MomentModel).setIsfollow(true)
            follow_webp.visibility = View.VISIBLE
            // If the row is outside the visible range of layoutManager when the animation starts,
            // it is stopped at once; when it stops, the view is hidden again.
            follow_webp.setAutoPlay(true, object : AnimationListener {
                override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                    val lm = this@DynamicCommentFragment.layoutManager
                    val firstVisibleItem = lm.findFirstVisibleItemPosition()
                    val lastVisibleItem = lm.findLastVisibleItemPosition()
                    if (firstVisibleItem > it || lastVisibleItem < it) {
                        follow_webp.stop()
                    }
                }

                override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {
                }

                override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                }

                override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                    follow_webp.visibility = View.GONE
                    follow_webp.stop()
                    follow_webp.clearAnimation()
                }

                override fun onAnimationReset(drawable: AnimatedDrawable2?) {

                }
            })

        }

        // After the moment itself is deleted, a toast is shown and the host activity is finished.
        viewModel.deleteMomentData.observe(this) {
            ToastUtil.showToast(context, "删除成功")
            this@DynamicCommentFragment.requireActivity().finish()
        }
    }

    /**
     * Spins ivLoading around its centre, one turn per 400 ms, without end; the comment-list
     * observer clears it when a page arrives.
     */
    fun startLoadingAnimation() {
        animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 400
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        requireView().findViewById<ImageView>(R.id.ivLoading).startAnimation(animation)
    }

    /**
     * Depends on initData having run, because applyTitleTheme and the item adapters read type. It
     * also creates items, which the observers write into.
     */
    override fun initView(view: View?) {
        applyTitleTheme()
        startLoadingAnimation()
        // Creates panelSwitchHelper, which the focus listener and togglePanel use later.
        initPanelSwitch()
        
        val loadMoreAdapter = LoadMoreAdapter()
        val parentCommentAdapter = ParentCommentAdapter()
        parentCommentAdapter.setType(type)
        val replayCommentAdapter = ReplayCommentAdapter()
        replayCommentAdapter.setType(type)
        
        // items starts empty and is handed to the adapter below as its backing list.
        items = arrayListOf<Any>()
        adapter = MultiTypeAdapter()
        
        // Header mode registers the moment row (String) and the count row (Int), and adds the
        // placeholder at index 0.
        if (showHeader) {
            val momentCommentAdapter = MomentCommentAdapter()
            val commentCountAdapter = CommentCountAdapter()
            momentCommentAdapter.setLayoutManager(layoutManager)
            momentCommentAdapter.setOutGiftAniHelper(outGiftAniHelper)
            momentCommentAdapter.setMomentAdapter(adapterDynamic)
            adapter!!.register(String::class.java, momentCommentAdapter)
            // javaObjectType registers java.lang.Integer, the class a boxed Int has at runtime
            // inside the list; the primitive int class from Int::class.java would never match an
            // item.
            adapter!!.register(Int::class.javaObjectType, commentCountAdapter)
            items.add(0, headerItem)
        }
        
        // Each row class maps to exactly one item adapter, so an item's class alone picks how it
        // is drawn.
        adapter!!.register(CommentBean::class.java, parentCommentAdapter)
        adapter!!.register(ReplyBean::class.java, replayCommentAdapter)
        adapter!!.register(CommentType::class.java, loadMoreAdapter)
        adapter!!.items = items
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).adapter = adapter
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).layoutManager = linearLayoutManager
        // The first page is requested as "1"; since refreshing is false, its rows are appended
        // after any header.
        viewModel.getCommentList(authId, "1",type)
        parentCommentAdapter.setOnClickReply(object : ParentCommentAdapter.OnClickReply {
            // Remembers the tapped row and writes a hint containing "@" before toggling the panel.
            // The send handler reads that "@" to post a reply to items[parentPosition] instead of
            // a top-level comment.
            override fun onReply(position: Int) {
                //发表回复
                LogUtil.debug("发表回复")
                parentPosition = position
                val item = items[position] as CommentBean
                requireView().findViewById<EditText>(R.id.etInput).hint = "回复@${item.nickname}:"
                togglePanel()
            }

            // The long-press menu deletes straight away through deleteComment, with no
            // confirmation dialog.
            override fun onLongClick(position: Int) {
                val dialog =
                    CommentMoreDialog.newInstance(items[position] as AbsComment)
                dialog.setCallback(object : CommentMoreDialog.Callback {
                    override fun onDelete() {
                        deleteComment(position)
                    }
                })
                dialog.show(childFragmentManager)
            }
            // The delete button goes through sureDeleteDialog, which later deletes pendingPosition
            // as a top-level comment.
            override fun onDelete(position: Int) {
                pendingPosition = position
                deleteParent = true
                sureDeleteDialog.show(childFragmentManager)
            }
        })
        refreshLayout.g()
        refreshLayout.f(true)
        refreshLayout.e(true)
        // Refresh resets to page 1 and sets refreshing, so the list observer replaces the rows
        // instead of appending.
        refreshLayout.setOnRefreshListener {
            page = 1
            refreshing = true
            viewModel.getCommentList(authId, page.toString(),type)
        }
        // Load-more asks for the current page value, which the observer already advanced after the
        // last full page.
        refreshLayout.setOnLoadMoreListener {
            LogUtil.debug("setOnLoadMoreListener")
            viewModel.getCommentList(authId, page.toString(),type)
        }
        replayCommentAdapter.setOnClickReply(object : ReplayCommentAdapter.OnClickReply {
            // Same flow as the parent reply handler, but the hint names the reply's author, and
            // the new reply will be inserted under this reply.
            override fun onReply(position: Int) {
                LogUtil.debug("发表回复")
                parentPosition = position
                val item = items[position] as ReplyBean
                requireView().findViewById<EditText>(R.id.etInput).hint = "回复@${item.nickname}:"
                togglePanel()

            }

            override fun onLongClick(position: Int) {
                val dialog =
                    CommentMoreDialog.newInstance(
                        items[position] as AbsComment
                    )
                dialog.setCallback(object : CommentMoreDialog.Callback {
                    override fun onDelete() {
                        deleteReply(position)
                    }
                })
                dialog.show(childFragmentManager)
            }
            // Confirmed deletes from here run deleteReply, which removes only this one row.
            override fun onDelete(position: Int) {
                pendingPosition = position
                deleteParent = false
                sureDeleteDialog.show(childFragmentManager)
            }
        })
        loadMoreAdapter.setOnLoadMore(object : LoadMoreAdapter.OnLoadMore {
            // Finds the nearest CommentBean above the marker and asks for its first reply page;
            // the result reaches the replyListData observer, which inserts at loadMorePosition. If
            // no comment is found above, index 0 is checked, and nothing is requested unless that
            // row is a comment.
            override fun onExpand(position: Int) {
                //展开回复
                loadMorePosition = position
                var parentIndex = 0
                for (x in position downTo 0) {
                    if (items[x] is CommentBean) {
                        parentIndex = x
                        break
                    }
                }
                val item = items[parentIndex]
                if (item is CommentBean) {
                    (viewModel as DynamicVm).getReplyList(item.id, "1")
                }
            }

            // count is the number of rows from the marker up to and including the parent comment,
            // which is the shown replies plus two. Example: parent at 5, 20 replies at 6 to 25 and
            // the marker at 26 give count 22 and replyPage 22 / 20 = 1, so page "2" is requested.
            // With fewer than 18 replies shown, count stays under pageSize and nothing is
            // requested.
            override fun onLoadMore(position: Int) {
                loadMorePosition = position
                var count = 0
                var parentIndex = 0
                for (x in position downTo 0) {
                    count++
                    if (items[x] is CommentBean) {
                        parentIndex = x
                        break
                    }
                }

                //加载更多回复
                if (count >= pageSize) {
                    val replyPage = count / pageSize
                    LogUtil.debug("cpi---> $replyPage")
                    val item = items[parentIndex] as CommentBean
                    (viewModel as DynamicVm).getReplyList(
                        item.id,
                        (replyPage + 1).toString()
                    )
                }
            }

            // Removes every shown reply of the marker's comment, leaving the marker right below
            // its parent with type 0. replyCount counts the rows from the marker to the parent and
            // then subtracts those two. Example: parent at 5 and marker at 26 give replyCount 20
            // and firstReply 6; twenty removals at index 6 move the marker to 6.
            override fun onCollapse(position: Int) {
                var replyCount = 0
                var firstReply = 0
                for (x in position downTo 0) {
                    replyCount++
                    if (items[x] is CommentBean) {
                        firstReply = x + 1
                        replyCount -= 2
                        break
                    }
                }
                LogUtil.debug("点击收起 $firstReply --- $position")

                // Each pass removes at the same index, because the following rows slide up into
                // it.
                for (x in firstReply..position - 1) {
                    items.removeAt(firstReply)
                }
                val commentType = items[firstReply] as CommentType
                commentType.type = 0
                adapter!!.notifyItemRangeRemoved(firstReply, position - firstReply)
                // The marker is relabelled through its bound holder, and its replyCount field is
                // written only when that holder is currently on screen.
                val holder =
                    rcvComment.findViewHolderForAdapterPosition(firstReply)
                if (holder != null) {
                    if (holder is LoadMoreAdapter.ViewHolder) {
                        val tvTitle = holder.tvTitle
                        val ivIcon = holder.ivIcon
                        val item = items[firstReply]
                        if (item is CommentType) {
                            item.replyCount = replyCount
                            tvTitle.text = "展开${item.replyCount}条更多回复"
                            ivIcon.isSelected = false
                        }
                    }
                }

            }

        })
        // Empty input only shows a toast. Otherwise a hint containing "@" (set by a reply tap)
        // sends a reply to the id of items[parentPosition], whether that row is a comment or a
        // reply. Any other hint posts a top-level comment on authId.
        requireView().findViewById<LinearLayout>(R.id.llSend).setOnClickListener {
            val input = requireView().findViewById<EditText>(R.id.etInput).text.toString()
            if (TextUtils.isEmpty(input)) {
                ToastUtil.showToast(context, "请输入评论内容")
            } else {
                val hint = requireView().findViewById<EditText>(R.id.etInput).hint
                if (hint.contains("@")) {
                    val item = items[parentPosition]
                    if (item is CommentBean) {
                        (viewModel as DynamicVm).addReply(item.id, input)
                    } else if (item is ReplyBean) {
                        (viewModel as DynamicVm).addReply(item.id, input)
                    }
                } else {
                    (viewModel as DynamicVm).addComment(authId, input,type)
                }
                // Afterwards the keyboard is hidden and the hint and text are reset. The reset
                // hint has no "@", so the next send is a top-level comment unless a reply is
                // tapped again.
                SoftInputUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.etInput))
                // 点击发送后重置输入状态
                inputVisible = false
                requireView().findViewById<EditText>(R.id.etInput).hint = "有爱评论，说点有趣的~"
                requireView().findViewById<EditText>(R.id.etInput).setText("")
            }
        }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseListener?.invoke()
        }
        // Only the first focus calls the helper with the ivFaceEmoji id; firstFocus stops later
        // focus changes from repeating the call.
        requireView().findViewById<EditText>(R.id.etInput).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && firstFocus) {
                panelSwitchHelper.a(R.id.ivFaceEmoji)
                firstFocus = false
            }
        }
        // Idle send-button background: the light drawable is used only in light mode with a type
        // other than "2"; type "2" or dark mode gets the dark one, the same choice applyTitleTheme
        // makes.
        if (!DarkModeManager.isDarkMode()) {
            if (!type.equals("2")) {
                requireView().findViewById<Button>(R.id.btnSend)
                    .setBackgroundResource(R.drawable.moments_comment_btn_out)
            } else {
                requireView().findViewById<Button>(R.id.btnSend)
                    .setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
            }
        } else {
            requireView().findViewById<Button>(R.id.btnSend)
                .setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
        }
        requireView().findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any text switches to the active background in both themes; clearing the text
            // restores the idle background by the same rule as above.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s!!.length
                if (length > 0) {
                    requireView().findViewById<Button>(R.id.btnSend).setBackgroundResource(R.drawable.moments_comment_btn_out_a)
                } else {
                    if (!DarkModeManager.isDarkMode()) {
                        if (!type.equals("2")) {
                            requireView().findViewById<Button>(R.id.btnSend).setBackgroundResource(R.drawable.moments_comment_btn_out)

                        }else{
                            requireView().findViewById<Button>(R.id.btnSend).setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
                            }
                    }else{
                        requireView().findViewById<Button>(R.id.btnSend).setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
                    }

                }
            }
        })
        // When the user starts dragging the list, the input state is reset, the keyboard is hidden
        // after the current frame, and the draft text and reply hint are discarded.
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    LogUtil.debug("onScrollStateChanged-->1")
                    if (inputVisible) {
                        setInputVisible(false)
                    } else {
                        syncPending = false
                    }
                    // Inside the posted callback the view is looked up through the nullable view
                    // property, not requireView, which would throw if the view were gone by then.
                    requireView().findViewById<EditText>(R.id.etInput).post {
                        val editText = view?.findViewById<EditText>(R.id.etInput)
                        SoftInputUtil.hideSoftInput(editText)
                    }
                    requireView().findViewById<EditText>(R.id.etInput).hint = "有爱评论，说点有趣的~"
                    requireView().findViewById<EditText>(R.id.etInput).setText("")
                }
            }
        })

    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }
    /**
     * Builds the PanelSwitchHelper and hands it to rcvComment; it uses requireView, so it can only
     * run once the view exists.
     */
    private fun initPanelSwitch() {
        panelSwitchHelper = PanelSwitchHelper.Builder(this)
            .d { }
            .a { }
            .addPanelChangeListener {
                // One panel-change callback clears syncPending; the others do nothing.
                a { -> syncPending = false }
                b { }
                a { _ -> }
                a { _, _, _, _, _, _ -> }
            }
            .a(object : PanelHeightMeasurer {
                override fun a(): Boolean {
                    return false
                }

                override fun c(): Int {
                    return R.id.ivFaceEmoji
                }

                override fun b(): Int {
                    return ScreenUtils.dip2px(
                        mContext,
                        220f
                    )
                }
            })
            .d(false)
            .a()
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).setPanelSwitchHelper(panelSwitchHelper)
    }


    /**
     * Acts only without the header, where a total of zero hides the list and shows llEmpty. With
     * the header, the list always stays visible.
     */
    fun updateEmptyView() {
        if (!showHeader) {
            if (commentCount == 0) {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility =
                    View.GONE
                requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Posts the scroll so that it runs after pending layout and uses the item count at that
     * moment.
     */
    private fun scrollToBottom() {
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).post { scrollToLastItem(this@DynamicCommentFragment) }
    }

    private fun scrollToLastItem(fragment: DynamicCommentFragment) {
        fragment.linearLayoutManager?.scrollToPosition(fragment.adapter!!.itemCount - 1)
    }
    /**
     * Deletes the top-level comment at position through MomentReposity. The row is removed only in
     * the success callback, so position must still point at the same row when the response
     * arrives.
     */
    fun deleteComment(position: Int) {
        val reposity =
            ReposityManager.getInstance().getReposity(MomentReposity::class.java)
        reposity.delcomment((items[position] as AbsComment).id)
            .subscribe(
                { onCommentDeleted(this, position, it) },
                { onDeleteError(this, it) })
    }

    /**
     * Removes the comment row, then keeps removing at the same index until the next CommentBean or
     * the end of the list, which takes out its shown replies and its marker. Example: comment at
     * 5, two replies and a marker at 6 to 8, next comment at 9: four rows go, replyCount is 3, and
     * range 5 to 8 is announced.
     */
    private fun onCommentDeleted(
        fragment: DynamicCommentFragment,
        position: Int,
        it: DeleteBean
    ) {
        // 移除点击的主评论
        fragment.items.removeAt(position)
        // 主评论下的所有回复
        var replyCount = 0
        // lastIndex is taken after the first removal, so deleting the last comment gives an empty
        // range and no further removals.
        val lastIndex = fragment.items.size - 1

        for (x in position..lastIndex) {
            // 下一个主评论之前的回复
            if (fragment.items[position] is CommentBean) {
                // 遇到主评论则跳出
                break
            }
            fragment.items.removeAt(position)
            replyCount++
        }
        // The total comes from the server response, not from the number of rows removed.
        fragment.commentCount = it.comment_num.toInt()
        fragment.adapter!!.apply {
            // 移除主评论及其下所有回复
            notifyItemRangeRemoved(position, replyCount + 1)
        }
        if (!showHeader) {
            fragment.tvCount.text = "${fragment.commentCount} 条评论"
        } else {
            if (fragment.items[1] is Int) {
                fragment.items[1] = fragment.commentCount
            }
            // 更新Header中的评论计数显示
            val holder = rcvComment.findViewHolderForAdapterPosition(1)
            if (holder != null && holder is CommentCountAdapter.ViewHolder) {
                holder.tvCount.text = "共${fragment.commentCount} 条评论"
            }
        }
        // 评论数变化后，通知外部更新评论数
        fragment.onCountChanged?.invoke(0, fragment.commentCount)
        updateEmptyView()
        ToastUtil.showToast(context, "删除成功")
    }

    /**
     * Shows the message of the failed delete; the list is left unchanged.
     */
    private fun onDeleteError(fragment: DynamicCommentFragment, it: Throwable) {
        ToastUtil.showToast(context, it.message)
    }
    fun deleteReply(position: Int) {
        val reposity =
            ReposityManager.getInstance().getReposity(MomentReposity::class.java)
        reposity.delcomment((items[position] as AbsComment).id)
            .subscribe(
                { onReplyDeleted(this, position, it) },
                { onReplyDeleteError(this, it) })
    }

    /**
     * Removes just the reply row; the marker and the parent stay. The total is lowered by one
     * locally instead of being read from the response.
     */
    private fun onReplyDeleted(
        fragment: DynamicCommentFragment,
        position: Int,
        it: DeleteBean
    ) {
        // 移除点击的评论
        fragment.items.removeAt(position)
        fragment.adapter!!.notifyItemRangeRemoved(position, 1)
        // 更新评论计数
        if (!showHeader) {
            fragment.commentCount--
            fragment.tvCount.text = "${fragment.commentCount} 条评论"
        } else {
            // 更新Header中的评论计数显示
            fragment.commentCount--
            if (fragment.items[1] is Int) {
                fragment.items[1] = fragment.commentCount
            }
            val holder = rcvComment.findViewHolderForAdapterPosition(1)
            if (holder != null && holder is CommentCountAdapter.ViewHolder) {
                holder.tvCount.text = "共${fragment.commentCount} 条评论"
            }
        }
        // 评论数变化后，通知外部更新评论数
        fragment.onCountChanged?.invoke(0, fragment.commentCount)
        updateEmptyView()
        ToastUtil.showToast(context, "删除成功")
    }

    private fun onReplyDeleteError(fragment: DynamicCommentFragment, it: Throwable) {
        ToastUtil.showToast(context, it.message)
    }

    // 设置输入框可见性
    fun setInputVisible(visible: Boolean) {
        inputVisible = visible
    }

    // 获取输入框可见性
    fun getInputVisible(): Boolean = inputVisible

    /**
     * Called by both reply handlers after the reply hint is set.
     */
    fun togglePanel() {
        panelSwitchHelper.a()
    }

    /**
     * The close icon only invokes this listener; closing itself is left to the host.
     */
    fun setOnCloseListener(listener: (() -> Unit)?) {
        onCloseListener = listener
    }

    fun getOnCloseListener(): (() -> Unit)? = onCloseListener

    fun setSyncPending(pending: Boolean) {
        syncPending = pending
    }

    fun getSyncPending(): Boolean = syncPending

    /**
     * Hides the activity's keyboard and clears inputVisible before the fragment pauses.
     */
    override fun onPause() {
        // 暂停时重置输入状态并收起软键盘
        inputVisible = false
        SoftInputUtil.hideActivitySoftInput(activity)
        super.onPause()
    }

    /**
     * applyTitleTheme only ever sets the shared EmotionAdapter.darkMode flag to true, so it is
     * cleared here to keep later emoji panels from staying dark.
     */
    override fun onDestroyView() {
        EmotionAdapter.darkMode = false
        super.onDestroyView()
    }

    /**
     * Type "2" is styled like dark mode: either one picks the night drawables and colours for the
     * title bar, the list, the refresh header and footer, and the input bar.
     */
    fun applyTitleTheme() {
        if (type.equals("2") || DarkModeManager.isDarkMode()) {
            // Dark mode
            EmotionAdapter.darkMode = true
            requireView().findViewById<RelativeLayout>(R.id.rlTitle)
                .setBackgroundResource(R.drawable.rect_white_top_15_night)
            requireView().findViewById<TextView>(R.id.tvCount).setTextColor(
                requireContext().resources.getColor(R.color.color_comment_text_normal_night))
            requireView().findViewById<ImageView>(R.id.ivClose)
                .setImageResource(R.drawable.moments_comment_btn_close_night)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<LinearLayout>(R.id.llEmpty)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<ClassicsHeader>(R.id.header)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<ClassicsFooter>(R.id.footer)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<LinearLayout>(R.id.llInputMsg)
                .setBackgroundResource(R.color.color_back_normal_night)
            requireView().findViewById<LinearLayout>(R.id.llInput)
                .setBackgroundResource(R.drawable.rect_white_round_20_night)
        } else {
            // Light mode
            requireView().findViewById<RelativeLayout>(R.id.rlTitle)
                .setBackgroundResource(R.drawable.rect_white_top_15)
            requireView().findViewById<TextView>(R.id.tvCount).setTextColor(
                requireContext().resources.getColor(R.color.color_comment_text_normal))
            requireView().findViewById<ImageView>(R.id.ivClose)
                .setImageResource(R.drawable.moments_comment_btn_close)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<LinearLayout>(R.id.llEmpty)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<ClassicsHeader>(R.id.header)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<ClassicsFooter>(R.id.footer)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<LinearLayout>(R.id.llInputMsg)
                .setBackgroundResource(R.color.color_back_normal)
            requireView().findViewById<LinearLayout>(R.id.llInput)
                .setBackgroundResource(R.drawable.rect_white_round_20)
        }

    }

    /**
     * Opens the VipNobleActivity route. isMember only switches pageVipLevel between 1 and 0; the
     * statistic call and the bury extras pass fixed codes.
     */
    private fun openNobleActivity(isMember: Boolean) {
        BuryPointHelper.buryStatistic(49)
        val postCard = if (isMember) {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt(
                    "pageVipLevel",
                    1
                ).withInt("bury_member_pay", 50)
                .withInt(
                    "bury_noble_pay",
                    51
                )
        } else {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt(
                    "pageVipLevel",
                    0
                ).withInt("bury_member_pay", 50)
                .withInt(
                    "bury_noble_pay",
                    51
                )
        }
        PRouter.navigate(getContext(), postCard)
    }
    
}
