/*
 * Runs an egg-smashing game on a 3-column grid of nine eggs, where the egg at each index stands
 * for the friend at the same index in the list loaded by FriemdViewModel. Tapping an egg selects
 * it (type 1) and records where it is on screen. Tapping rlSmash opens DialogSmashEgg if that egg
 * is not yet smashed (type 2) and uses remain. Its onSure callback marks the egg smashed, spends
 * one use and slides ivHammer onto the egg. When the slide ends, DialogSmashHost opens for that
 * friend. The daily use count is kept in the SpUtil store "hammer", and the date it was last reset
 * is kept in the store "hammers".
 */
package com.talbevia.live.activity.main.homepage

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.EggFriendAdapter
import com.talbevia.live.dialog.DialogSmashEgg
import com.talbevia.live.dialog.DialogSmashHost
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.EggModel
import com.galmeto.base.bean.FriendGZModel
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.fragment_friend_egg.*
import java.text.SimpleDateFormat
import java.util.Date

class EggFriendFragment : BaseFragment<FriemdViewModel>(), View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, Animation.AnimationListener, DialogSmashEgg.ClickSure {


    lateinit var dialogSmashHost: DialogSmashHost
    lateinit var friendList: java.util.ArrayList<FriendGZModel>
    lateinit var eggList: ArrayList<EggModel>
    lateinit var friendGZModel: FriendGZModel
    /**
     * Index of the selected egg. The default of 4 is the centre cell of the 3x3 grid, which
     * matches eggModel4 starting as type 1 in initEggList.
     */
    var positions: Int = 4
    lateinit var eggFriendAdapter: EggFriendAdapter
    /**
     * Screen x,y of the target egg and of the hammer. onSure subtracts one from the other to get
     * the animation offset.
     */
    var targetLocation = IntArray(2)
    var hammerLocation = IntArray(2)
    /**
     * Uses left today, mirrored in the "hammer_times" key.
     */
    var hammerTimes: Int = 0
    lateinit var eggModel: EggModel
    lateinit var eggModel1: EggModel
    lateinit var eggModel2: EggModel
    lateinit var eggModel3: EggModel
    lateinit var eggModel4: EggModel
    lateinit var eggModel5: EggModel
    lateinit var eggModel6: EggModel
    lateinit var eggModel7: EggModel
    lateinit var eggModel8: EggModel
    lateinit var dialogSmashEgg: DialogSmashEgg

    override fun requestLayoutId() = R.layout.fragment_friend_egg

    override fun observeLiveData() {
        // Replaces the friend list rather than appending to it. After an empty result the list
        // stays empty, so onSure returns early for every egg.
        viewModel.withoutGZData.observe(this, Observer {
            friendList.clear()
            if (it.isNotEmpty())
                friendList.addAll(it)
        })
    }

    override fun initView(rootView: View?) {
        eggFriendAdapter = EggFriendAdapter()
        friendGZModel = FriendGZModel()
        friendList = ArrayList()
        eggModel = EggModel()
        eggModel1 = EggModel()
        eggModel2 = EggModel()
        eggModel3 = EggModel()
        eggModel4 = EggModel()
        eggModel5 = EggModel()
        eggModel6 = EggModel()
        eggModel7 = EggModel()
        eggModel8 = EggModel()
        eggList = ArrayList()
        initEggList()
        // eggList has to be filled by initEggList before it is handed to the adapter.
        eggFriendAdapter.setNewData(eggList)
        rvEgg.layoutManager = GridLayoutManager(context, 3)
        rvEgg.adapter = eggFriendAdapter
        ivHammer.visibility = View.VISIBLE
        ivHammer.getLocationOnScreen(hammerLocation)
        if (rootView != null)
            // One-shot listener. After the first layout pass it records the screen position of the
            // egg at positions (4 at start), then unregisters itself so later layouts cannot
            // overwrite the user's selection.
            rootView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    //获取目标的位置，把数据带有蛋的position传入
                    val layoutManager = rvEgg.layoutManager as GridLayoutManager
                    val findViewByPosition = layoutManager.findViewByPosition(positions)
                    findViewByPosition?.getLocationOnScreen(targetLocation)
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        viewModel.loadWithoutGZData(UserInfoManager.getUserId().toString())
        loadHammerTimes()
    }

    override fun initData(argments: Bundle?) {
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        rlSmash.setOnClickListener(this)
        tvRefresh.setOnClickListener(this)
        // Only eggs that are not yet smashed can be selected. The loop resets every other
        // unsmashed egg to 0, so at most one unsmashed egg is type 1. The loop covers indices
        // 0..8, so the adapter must hold nine items.
        eggFriendAdapter.setOnItemClickListener { adapter, view, position ->
            if (eggFriendAdapter.data.get(position).type != 2) {
                for (i in 0..8) {
                    if (i != position && eggFriendAdapter.data.get(i).type != 2)
                        eggFriendAdapter.data.get(i).type = 0
                }
                eggFriendAdapter.data.get(position).type = 1
                this.positions = position
                view.getLocationOnScreen(targetLocation)
                eggFriendAdapter.notifyDataSetChanged()
            }

        }

    }

    override fun onClick(v: View?) {
        when (v) {
            rlSmash -> {
                // Tapping smash on an egg that is already smashed does nothing.
                if (eggFriendAdapter.data.get(positions).type != 2) {
                    if (hammerTimes != 0) {
                        dialogSmashEgg = DialogSmashEgg(hammerTimes)
                        if (!dialogSmashEgg.isAdded) {
                            dialogSmashEgg.show(supportFM)
                            dialogSmashEgg.clickSureListener = this
                        }
                    } else
                        ToastUtil.showToast(context, "今日次数已用完")

                }

            }
            tvRefresh -> {
                // initEggList reuses the same nine EggModel objects, so clearing the list and
                // rebuilding it resets every egg, including smashed ones, and selects the centre
                // egg again.
                eggList.clear()
                initEggList()
                positions = 4
                eggFriendAdapter.setNewData(eggList)
                eggFriendAdapter.notifyDataSetChanged()
                viewModel.loadWithoutGZData(UserInfoManager.getUserId().toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the stored count again on every resume, so any change to the stored value shows up
        // here.
        hammerTimes = SpUtil.getInstance("hammer").get("hammer_times", 0)
        tvTimes.text = "每日可砸" + hammerTimes + "次"


    }

    /**
     * Compares the stored day with today as "yyyy-MM-dd" strings. If they differ (including the
     * first run, when the default is returned), the count is reset to 5. On the same day, the
     * count keeps whatever remains. Today's date is written only after the old value has been
     * read.
     */
    fun loadHammerTimes() {
        var lastTime = SpUtil.getInstance("hammers").get("openTime", "2019-11-28")
        var currentTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
        SpUtil.getInstance("hammers").put("openTime", currentTime)
        if (lastTime != currentTime)
            SpUtil.getInstance("hammer").put("hammer_times", 5)
        hammerTimes = SpUtil.getInstance("hammer").get("hammer_times", 0)
        tvTimes.text = "每日可砸" + hammerTimes + "次"


    }

    override fun onSure() {
        // If the selected index has no matching friend, nothing happens and no use is spent. For
        // example, with 6 friends and positions 7, the method returns here.
        if (positions >= friendList.size) return
        eggFriendAdapter.data.get(positions).type = 2
        friendGZModel = friendList.get(positions)
        //获取好友的信息，弹出提示框获取关注

        --hammerTimes
        SpUtil.getInstance("hammer").put("hammer_times", hammerTimes)
        tvTimes.text = "每日可砸" + hammerTimes + "次"


        ivHammer.visibility = View.VISIBLE
        ivHammer.getLocationOnScreen(hammerLocation)
        // The offset is the target minus the hammer position. For example, a target at (500,900)
        // and a hammer at (100,1200) move the hammer by (400,-300) px over 2000 ms.
        var animation = TranslateAnimation(0f,
                (targetLocation[0] - hammerLocation[0]).toFloat(),
                0f,
                (targetLocation[1] - hammerLocation[1]).toFloat())
        animation.repeatCount = 0
        animation.duration = 2000
        animation.setAnimationListener(this)
        ivHammer.setAnimation(animation)

    }

    /**
     * Appends to eggList without clearing it first, so callers need an empty list. initView starts
     * with a new list, and tvRefresh clears it first.
     */
    fun initEggList() {
        eggModel.type = 0
        eggModel1.type = 0
        eggModel2.type = 0
        eggModel3.type = 0
        eggModel4.type = 1
        eggModel5.type = 0
        eggModel6.type = 0
        eggModel7.type = 0
        eggModel8.type = 0

        eggList.add(eggModel)
        eggList.add(eggModel1)
        eggList.add(eggModel2)
        eggList.add(eggModel3)
        eggList.add(eggModel4)
        eggList.add(eggModel5)
        eggList.add(eggModel6)
        eggList.add(eggModel7)
        eggList.add(eggModel8)

    }

    override fun onGlobalLayout() {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    /**
     * Hides the hammer and redraws the grid to show the smashed egg. It then opens DialogSmashHost
     * for the friend that onSure stored in friendGZModel.
     */
    override fun onAnimationEnd(animation: Animation?) {
        ivHammer.visibility = View.GONE
        //之前没砸到的蛋退去
        eggFriendAdapter.notifyDataSetChanged()
        dialogSmashHost = DialogSmashHost(friendGZModel)
        if (!dialogSmashHost.isAdded)
            dialogSmashHost.show(supportFM)
    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
