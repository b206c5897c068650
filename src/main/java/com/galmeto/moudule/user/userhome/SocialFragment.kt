/*
 * Shows a user's photos, videos and moments as three horizontal lists with counts, and routes taps
 * to album, media viewer or moment screens. userInfo is the shared state. initView builds the
 * adapters and click handlers, which read userInfo at tap time, and then calls bindData.
 * refreshUserInfo stores new data and binds again, while setUserInfoOnly only stores it. bindData
 * fills the counts, section visibility and adapter contents, and does nothing while userInfo is
 * null or the layout is not inflated.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.MomentAdapter
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter

class SocialFragment constructor() : BaseFragment<MeViewModel>() {

    /**
     * Created in initView and filled by bindData; they are lateinit, so any use before initView
     * throws.
     */
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var momentAdapter: MomentAdapter

    /**
     * Read by every click handler at tap time, so taps before data arrives either do nothing or
     * show a loading toast.
     */
    var userInfo: UserHomePageModel? = null

    override fun requestLayoutId(): Int = R.layout.fragment_social


    override fun initView(rootView: View?) {


        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()
        momentAdapter = MomentAdapter()

        // Every moment tap opens the user's moment screen; the tapped position is ignored.
        momentAdapter.setOnItemClickListener { _, _, _ ->
            userInfo?.let {
                openMomentDetails()
            }
        }
        // A photo whose status is "1" is under review, and tapping it only shows a toast.
        photoAdapter.setOnItemClickListener { _, _, position ->
            userInfo?.let { _userInfo ->
                if (_userInfo.photo[position].status == "1") {
                    ToastUtil.showToast(AppCache.getContext(), "相片审核中")
                } else {
                    // The viewer receives only items not under review, so the tapped index is
                    // remapped into the filtered list. With statuses [0, 1, 0], a tap on position
                    // 2 gives a two-item list and listPosition 1.
                    val list = arrayListOf<PhotoOrVideoBeen>()
                    _userInfo.photo.forEach {
                        if (it.status != "1") {
                            list.add(it)
                        }
                    }
                    // indexOf returns the first equal item, so equal duplicates map to the
                    // earliest one.
                    val listPosition = list.indexOf(_userInfo.photo[position])
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/ImgList/albumPhotoList")
                            .withParcelableArrayList("img_lists",list)
                            .withInt("position",listPosition)
                    )
                }
            }
        }
        // Uses the same review check, filtering and index remapping as photos, but sends the list
        // under video_lists.
        videoAdapter.setOnItemClickListener { _, _, position ->
            userInfo?.let { _userInfo ->

                if (_userInfo.video[position].status == "1") {
                    ToastUtil.showToast(AppCache.getContext(), "视频审核中")
                } else {
                    val list = arrayListOf<PhotoOrVideoBeen>()
                    _userInfo.video.forEach {
                        if (it.status != "1") {
                            list.add(it)
                        }
                    }
                    var listPosition = list.indexOf(_userInfo.video[position])
                    PRouter.navigate(context, ARouter.getInstance().build("/VideoWatch/SmallVideoList").withParcelableArrayList("video_lists",list).withInt("position",listPosition))
                }
            }
        }



        // All three lists scroll horizontally.
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).adapter = photoAdapter

        requireView().findViewById<RecyclerView>(R.id.icvVideo).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.icvVideo).adapter = videoAdapter

        requireView().findViewById<RecyclerView>(R.id.rcvRelease).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvRelease).adapter = momentAdapter


        // Opens the full album for this uid with albumType photo. Before data arrives it shows a
        // loading toast instead.
        requireView().findViewById<RelativeLayout>(R.id.rlPhoto).setOnClickListener {
            if (userInfo != null) {

                PRouter.navigate(context, ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "photo").withString("uid", userInfo!!.uid.toString()))

            } else {
                ToastUtil.showToast(context, "正在获取数据")
            }

        }

        requireView().findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener {
            if (userInfo != null) {
                // Opens the same album screen with albumType video.
                PRouter.navigate(context, ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "video").withString("uid",userInfo!!.uid.toString()))
            } else {
                ToastUtil.showToast(context, "正在获取数据")
            }

        }

        requireView().findViewById<RelativeLayout>(R.id.rlRelease).setOnClickListener {
            if (userInfo != null) {
                openMomentDetails()
            } else {
                ToastUtil.showToast(context, "正在获取数据")
            }
        }

        // Binds any data already stored through setUserInfoOnly.
        bindData()
    }



    /**
     * Passes the user's uid and nickname to the moment screen, and does nothing while userInfo is
     * null.
     */
    fun  openMomentDetails(){
        userInfo?.let {

            PRouter.navigate(mContext, ARouter.getInstance()
                .build("/Moment/MomentDetailsActivity")
                .withString("uid", it.uid.toString())
                .withString("name", it.nickname))

        }
    }


    override fun observeLiveData() {

    }

    override fun initData(argments: Bundle?) {

    }

    /**
     * 设置用户信息
     *
     */
    fun setUserInfoOnly(uInfo: UserHomePageModel) {
        // Stores without binding; the bindData call at the end of initView shows it later.
        userInfo = uInfo
    }

    fun refreshUserInfo(uInfo: UserHomePageModel) {
        userInfo = uInfo
        bindData()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    private fun bindData() {
        userInfo?.let {
            // Proceeds only once the layout is inflated, so the requireView calls below cannot
            // throw.
            if (view?.findViewById<View>(R.id.tvReleaseNum) != null) {
                // The empty placeholder needs all three counts to be zero. A null moment makes
                // moment?.count == 0 false, so that case shows the content area instead.
                if (it.photo_num == 0
                    && it.video_num == 0
                    && it.moment?.count == 0
                ){
                    requireView().findViewById<LinearLayout>(R.id.llBack).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llContent).visibility = View.INVISIBLE
                }
                else{
                    // A null moment shows 0.
                    requireView().findViewById<TextView>(R.id.tvReleaseNum).text = (it.moment?.count ?: 0).toString()
                    requireView().findViewById<TextView>(R.id.tvPhotoNum).text = it.photo_num.toString()
                    requireView().findViewById<TextView>(R.id.tvVideoNum).text = it.video_num.toString()

                    requireView().findViewById<LinearLayout>(R.id.llBack).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE


                    // A section with a zero count is hidden, with its header and list together.
                    if (it.photo_num == 0){
                        requireView().findViewById<RelativeLayout>(R.id.rlPhoto).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rlPhoto).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).visibility = View.VISIBLE
                    }

                    if (it.video_num == 0){
                        requireView().findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.icvVideo).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rlVideo).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.icvVideo).visibility = View.VISIBLE
                    }

                    // A null moment does not equal 0, so its section stays visible.
                    if (it.moment?.count == 0){
                        requireView().findViewById<RelativeLayout>(R.id.rlRelease).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rcvRelease).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rlRelease).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rcvRelease).visibility = View.VISIBLE
                    }

                }

                // Adapters are refilled in both branches, so their data stays current even while
                // the placeholder is shown.
                if (it.photo != null) {
                    photoAdapter.setNewData(it.photo)
                }
                if (it.video != null) {
                    videoAdapter.setNewData(it.video)
                }

                // A null moment or moment list keeps the moment adapter's previous data.
                it.moment?.list?.let {
                    momentAdapter.setNewData(it)
                }

            }
        }
    }

    fun resetView() {

    }



}
