/*
 * A bottom dialog for asking the host to link mic: init loads the host avatar from headUrl, sets
 * up a horizontal three-seat member row, and fetches the linked members for auid. updateMembers
 * pads the result to at least three seats, then switches to the linked layout if the current
 * user's uid is in the list, or to the request layout otherwise. The members list is shared with
 * the adapter and refilled in place, and linked is written by isSelfInList. A tvLink click only
 * reports linked to onLinkStateChanged, and the caller decides whether to call showWaitingState.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.LinkMicInfoBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.galmeto.live.room.adapter.LinkMicAdapter
import kotlinx.android.synthetic.main.dialog_linkmicrophone.*

class LinkMicroPhoneDialog(var headUrl: String = "", var auid: String = "") : BaseDialogFragment() {
    override val closesWhenRestored = true

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    // Receives the value of linked at click time, so true means the current user was already in
    // the member list when tapped.
    var onLinkStateChanged: ((Boolean) -> Unit)? = null
    // Set only by isSelfInList, so it stays false until a member list has been checked.
    var linked: Boolean = false
    var onUserClick: ((String) -> Unit)? = null

    val adapter: LinkMicAdapter by lazy {
        LinkMicAdapter(R.layout.litem_link_member).apply {
            setOnItemChildClickListener { _, _, position ->
                onUserClick?.let {
                    // Rows whose uid is null or empty are skipped, so those seats do not fire
                    // onUserClick.
                    if (!TextUtils.isEmpty(data[position].uid)) {
                        it.invoke(data[position].uid)
                    }
                }
            }
        }
    }

    // Lazy because requireContext needs the fragment attached; it is first touched in init.
    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    // One list instance serves as the adapter data; fillPlaceholders and updateMembers clear and
    // refill it instead of replacing it.
    var members: ArrayList<LinkMicInfoBean> = ArrayList()

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_linkmicrophone
    }

    @SuppressLint("CheckResult")
    override fun init() {
        fillPlaceholders()
        ImageLoader.with(requireContext())
            .load(headUrl)
            .transform(CircleCrop())
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(imgHead)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvContent.layoutManager = layoutManager
        rvContent.adapter = adapter
        rvContent.addItemDecoration(ItemDirection())
        // Success and error both go to updateMembers with isLinked false, so a failed fetch leaves
        // three empty seats and the request layout, shown without the bounds animation.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getmixlminfo(auid)
            .subscribe(
                { list -> updateMembers(list, false) },
                { e -> updateMembers(ArrayList(), false) })

        tvLink.setOnClickListener {
            // Sends the current flag rather than toggling it.
            onLinkStateChanged?.invoke((linked))
        }

        // swallows clicks while waiting for the host
        linLinkWait.setOnClickListener {

        }
    }

    // three empty seats until the real member list arrives
    fun fillPlaceholders() {
        members.clear()
        members.add(LinkMicInfoBean())
        members.add(LinkMicInfoBean())
        members.add(LinkMicInfoBean())
        adapter.setNewData(members)
    }

    fun updateMembers(members: List<LinkMicInfoBean>, isLinked: Boolean) {
        this.members.clear()
        // The parameter shadows the field; this copies from the fetched list into this.members.
        for (i in 0..members.size - 1) {
            this.members.add(members[i])
        }
        // Pads to three seats: 1 member gives 1 real plus 2 empty rows, while 5 members give 5
        // rows and no padding.
        var index = members.size
        while (index < 3) {
            this.members.add(LinkMicInfoBean())
            index++
        }
        adapter.setNewData(this.members)
        // imgHead is null once the view is gone, so a late result still updates the adapter but
        // skips the layout switch.
        if (imgHead != null) {
            // isSelfInList also writes linked, which the next tvLink click reports.
            if (isSelfInList(members)) {
                showLinkedState()
            } else {
                showRequestState(isLinked)
            }
        }
    }

    fun showLinkedState() {
        imgHead.visibility = View.INVISIBLE
        imgBg.visibility = View.INVISIBLE
        rvContent.visibility = View.VISIBLE
        imgLinkIcon.visibility = View.INVISIBLE
        tvLink.text = ""
        tvContent.text = ""
        linUnLink.visibility = View.VISIBLE
        linLinkWait.visibility = View.GONE
    }

    // isLinked only decides whether the layout change is animated.
    fun showRequestState(isLinked: Boolean) {
        linLinkWait.visibility = View.GONE
        imgHead.visibility = View.VISIBLE
        imgBg.visibility = View.VISIBLE
        linUnLink.visibility = View.GONE
        tvLink.text = "确定连麦"
        tvContent.text = "向主播发起连麦"
        (imgHead.layoutParams as ConstraintLayout.LayoutParams).also {
            it.bottomToBottom = R.id.imgBg
            it.bottomToTop = -1
            it.topToTop = R.id.imgBg
            it.bottomMargin = ViewUtil.a(0f)
        }
        imgLinkIcon.visibility = View.INVISIBLE
        rvContent.visibility = View.VISIBLE
        // Reassigning the same params makes the view apply the edited constraints.
        imgHead.layoutParams = imgHead.layoutParams
        if (isLinked) {
            if (Build.VERSION.SDK_INT >= 19) {
                TransitionManager.beginDelayedTransition(con, ChangeBounds().also {
                    it.duration = 500
                })
            }
        }
    }

    // Turns from 360 to 0 degrees about the view centre, one turn per second, repeating without
    // end at a steady speed.
    private val rotateAnimation: RotateAnimation by lazy {
        RotateAnimation(
            360f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
            .also {
                it.duration = 1000
                it.repeatCount = -1 // 设置重复次数
                it.fillAfter = true
                it.interpolator = LinearInterpolator()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view may already be torn down, so the spinner is cleared only when imgWait still
        // exists.
        if (imgWait != null) {
            imgWait.clearAnimation()
        }
    }

    // Needs the view created; starts the spinner and moves the avatar above tvContent with a 23f
    // margin, animated over 500 ms.
    fun showWaitingState() {
        imgWait.startAnimation(rotateAnimation)
        tvLink.text = ""
        linLinkWait.visibility = View.VISIBLE
        imgBg.visibility = View.INVISIBLE
        tvContent.text = "等待主播确认...."
        (imgHead.layoutParams as ConstraintLayout.LayoutParams).also {
            it.bottomToTop = R.id.tvContent
            it.topToTop = -1
            it.bottomMargin = ViewUtil.a(23f)
        }
        imgLinkIcon.visibility = View.VISIBLE
        rvContent.visibility = View.INVISIBLE
        imgHead.layoutParams = imgHead.layoutParams
        if (Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(con, ChangeBounds().also {
                it.duration = 500
            })
        }
    }

    // also records whether the current user is already linked
    private fun isSelfInList(members: List<LinkMicInfoBean>): Boolean {
        var inList = false
        for (bean in members) {
            if (bean.uid == UserInfoManager.getUserInfo()!!.uid) {
                inList = true
                break
            }
        }
        linked = inList
        return linked
    }

    // Spaces seats by layout position: a 27f gap after position 0 and before position 2, so with
    // three seats the middle one is set apart; other positions get no offset.
    class ItemDirection : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildLayoutPosition(view)
            val medium = ViewUtil.a(27f)


            when (position) {
                0 -> {
                    outRect.right = medium
                }
                2 -> {

                    outRect.left = ViewUtil.a(27f)
                }
            }
        }

    }

}
