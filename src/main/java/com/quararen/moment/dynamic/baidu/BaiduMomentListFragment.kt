/*
 * Shows one moment list, chosen by the type argument, with a header row of topic chips above it
 * unless the type is the follow feed. initView reads the type and builds a SmartRefreshHelper
 * whose page callback asks DynamicVm for moments, and also for topics on page 0. Each topics
 * emission then rebuilds the header. While the first-recharge guide is active and the user has not
 * recharged, paging past the first page and load-more both open the gold charge dialog.
 * isChargeShow then makes onResume reload from the top after that dialog has been shown.
 */
package com.quararen.moment.dynamic.baidu

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.TopicDetailsActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.GoldAnchorHelper
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class BaiduMomentListFragment : AbsDynamicFragment<DynamicVm>() {
    /**
     * Resolved on first access from the fragment's view, so it must not be read before the view
     * exists; the !! throws otherwise.
     */
    val mRecyclerView: RecyclerView by lazy {
        view?.findViewById<RecyclerView>(R.id.recycler_view)!!
    }
    /**
     * Handed to the base fragment as its root group; it follows the same rule about the view
     * existing as the list.
     */
    val bigGiftContainer: ViewGroup by lazy {
        view?.findViewById<FrameLayout>(R.id.flRecyContent)!!
    }
    /**
     * A single dialog instance is reused for every prompt, which is why showGoldCharge checks
     * isAdded before showing it.
     */
    val goldChargeDialog = GoldChargeDialog()

    companion object {
        // The type is stored in arguments under "type". initView reads it into lastIds, which both
        // the header visibility and every moment request use.
        fun newInstance(type: String): BaiduMomentListFragment {
            val fragment = BaiduMomentListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }

        const val FOLLOW_TYPE = "follow"
    }

    /**
     * Assigned in initView or through setRefreshHelper; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    override fun getRefreshHelper() = smartRefreshHelper

    override fun setRefreshHelper(helper: SmartRefreshHelper<MomentModel>) {
        smartRefreshHelper = helper
    }

    override fun getRecyclerView() = mRecyclerView

    override fun getRootGroup() = bigGiftContainer
    /**
     * Set when the charge dialog is shown and cleared when a normal page load starts; onResume
     * uses it to decide whether to reload.
     */
    private var isChargeShow = false

    override fun requestLayoutId(): Int {
        return R.layout.fragment_moment_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Every emission fully replaces the header chips through renderTopics.
        viewModel.topicsLiveData().observe(this) {
            renderTopics(it)
        }
    }

    private fun renderTopics(list: List<TopicBean>?) {
        // Clearing first keeps chips from piling up across reloads; a null list leaves the header
        // empty.
        view!!.findViewById<LinearLayout>(R.id.llTopicContainer).removeAllViews()
        list?.forEach { topic ->
            val item = LayoutInflater.from(context).inflate(
                R.layout.item_topic_header, view?.findViewById<ViewGroup>(R.id.llTopicContainer), false
            )
            val tvContent = item.findViewById<TextView>(R.id.tvContent)
            val ivBg = item.findViewById<ImageView>(R.id.ivBg)
            tvContent.text = topic.content
            // Topics without a background image get the shape drawable. Topics with one get white
            // text and the image drawn behind it.
            if (TextUtils.isEmpty(topic.bg_path)) {
                tvContent.setBackgroundResource(R.drawable.shape_topic)
            } else {
                tvContent.setTextColor(Color.WHITE)
                // Posting delays the load until after layout, so the text view's width is already
                // measured when the loaded image is sized to it.
                tvContent.post {
                    loadTopicBackground(topic, tvContent, ivBg)
                }
            }
            tvContent.setOnClickListener { view ->
                openTopicOnClick(topic, view)
            }
            view!!.findViewById<LinearLayout>(R.id.llTopicContainer).addView(item)
        }
    }

    private fun loadTopicBackground(topic: TopicBean, textView: TextView, imageView: ImageView) {
        ImageLoader.with(context)
            .load(topic.bg_path)
            .listener(object : ImageLoadListener {
                // The image view takes the chip's measured width so the background spans the text.
                override fun onLoadSuccess(bitmap: Bitmap) {
                    val width = textView.width
                    val height = textView.height
                    val params = imageView.layoutParams
                    params.width = width
                    imageView.layoutParams = params
                    imageView.setImageBitmap(bitmap)
                }

                // A failed load falls back to the same shape background used for topics with no
                // image.
                override fun onLoadFailed(e: Throwable?) {
                    textView.setBackgroundResource(R.drawable.shape_topic)
                }
            })
    }

    /**
     * Opening is passed to GoldAnchorHelper together with showGoldCharge, so that helper's check
     * decides whether the topic opens or the charge dialog appears.
     */
    private fun openTopicOnClick(topic: TopicBean, view: View) {
        GoldAnchorHelper.checkBaiduShowRechargeDialog({
            TopicDetailsActivity.start(requireContext(), topic)
        }, ::showGoldCharge)
    }

    /**
     * Opens a topic built on the spot rather than a loaded one, with a fixed label and
     * TopicBean.topID as its id.
     */
    private fun openFeaturedTopic(view: View) {
        GoldAnchorHelper.checkBaiduShowRechargeDialog({
            val bean = TopicBean()
            bean.content = "精选"
            bean.id = TopicBean.topID
            TopicDetailsActivity.start(requireContext(), bean)
        }, ::showGoldCharge)
    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {

        // lastIds is read from the arguments first, because the header visibility just below and
        // the page callback both depend on it; a missing type becomes an empty string.
        arguments?.let {
            val type = it.getString("type")
            lastIds = type ?: ""
        }
        val isFollow = lastIds == FOLLOW_TYPE
        if (isFollow) {
            view!!.findViewById<LinearLayout>(R.id.llHeader).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llHeader).visibility = View.VISIBLE
        }
        super.initView(rootView)
        mRecyclerView.layoutManager = layoutManager2
        mRecyclerView.adapter = adapter
        // The trailing lambda receives the page number to load; refresh below starts the first
        // load through it.
        smartRefreshHelper = SmartRefreshHelper(
            adapter!!,
            view?.findViewById<RecyclerView>(R.id.recycler_view)!!,
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!,
            view?.findViewById<View>(R.id.emptyView) as IEmptyView?,
            5,
            0,
            true
        ) {
            // Example: with the guide active and no recharge, page 0 still loads. Page 1 instead
            // ends paging and shows the dialog rather than requesting more.
            if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge && it >= 1) {
                adapter?.loadMoreEnd(true)
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).e(true)
                showGoldCharge()
            } else {
                // A normal load resets the flag so a later onResume does not refresh again.
                isChargeShow = false
                viewModel.loadMoments(it, lastIds)
                // Topics are refreshed only with the first page and never on the follow feed,
                // whose header is hidden.
                if (lastIds != FOLLOW_TYPE && it == 0) {
                    viewModel.reloadTopics()
                }
            }
        }
        smartRefreshHelper.refresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { onLoadMore(this, it) }
        view!!.findViewById<ImageView>(R.id.ivTopIcon).setOnClickListener {
            openFeaturedTopic(it)
        }
    }

    private fun onLoadMore(fragment: BaiduMomentListFragment, it: RefreshLayout) {
        //首次充值引导期间尚未充值，加载更多时弹出充值框
        if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            fragment.showGoldCharge()
        }
        // Called whether or not the charge dialog was shown above.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).h()
    }

    private fun showGoldCharge() {
        // The isAdded and tag checks stop a second show while the dialog is already attached, for
        // example when load-more and the page callback both ask for it.
        if (!goldChargeDialog.isAdded && supportFM.findFragmentByTag("GoldCharge") == null) {
            isChargeShow = true
            goldChargeDialog.show(supportFM, "GoldCharge")
        }
    }

    /**
     * reloadOnResume runs on every resume. The scroll to the top and the full refresh happen only
     * if the charge dialog was shown since the last normal load, so the list starts over after a
     * visit to the charge screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.reloadOnResume()
        // 充值回来 重新请求接口
        if (isChargeShow) {
            mRecyclerView.smoothScrollToPosition(0)
            smartRefreshHelper.refresh()
        }
    }

    override fun onReload() {
    }
}
