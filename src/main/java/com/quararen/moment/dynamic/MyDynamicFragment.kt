/*
 * Shows the signed-in user's own moments in a paged, pull-to-refresh list and a banner that tracks
 * the progress of a moment being published. Upload events reach this fragment through the
 * UploadMomentHelper callback. Each event builds a new UploadProcessBean and posts it to
 * processLiveData. The lifecycle-bound observer then renders that bean on the main thread. The
 * callback is registered only between onResume and onPause. smartRefreshHelper must be set in
 * initView before getRefreshHelper is read.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.UploadMomentHelper
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UploadProcessBean
import com.galmeto.base.refresh.SmartRefreshHelper

class MyDynamicFragment : AbsDynamicFragment<DynamicVm>(), UploadMomentHelper.UploadListenerWrap {

    /**
     * Both lazy lookups resolve on first access, so they work only once the fragment's view
     * exists; getRootGroup hands out this container.
     */
    private val bigGiftContainer by lazy { requireView().findViewById<FrameLayout>(R.id.flRecyContent) }
    private val mRecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recycler_view) }

    /**
     * Assigned in initView or through setRefreshHelper; being lateinit, reading it before either
     * throws.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    /**
     * Written from upload callbacks with postValue, which is usable off the main thread; read only
     * by the observer in observeLiveData.
     */
    val processLiveData: MutableLiveData<UploadProcessBean> by lazy { MutableLiveData<UploadProcessBean>() }
    /**
     * A fresh bean is created for every upload event. postValue delivers only the latest
     * value, so quick progress updates can collapse into one.
     */
    var uploadProcess: UploadProcessBean = UploadProcessBean()

    override fun getRefreshHelper(): SmartRefreshHelper<MomentModel> {
        return smartRefreshHelper
    }

    override fun setRefreshHelper(helper: SmartRefreshHelper<MomentModel>) {
        smartRefreshHelper = helper
    }

    override fun getRootGroup(): ViewGroup {
        return bigGiftContainer
    }

    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun initData(argments: Bundle?) {
    }


    override fun setViewData(savedInstanceState: Bundle?) {

    }


    override fun onReload() {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_my_dynmic
    }


    override fun observeLiveData() {
        super.observeLiveData()
        // Using the fragment as LifecycleOwner means beans are delivered only while it is at least
        // started, and the observer is removed when it is destroyed.
        processLiveData.observe(this) { info ->
            onUploadProcessChanged(info!!)
        }

    }

    /**
     * A non-empty errorMsg is checked first, so a bean with an error always takes the error branch
     * even if isDone is set; otherwise isDone chooses between hiding the banner and drawing cover,
     * percent text and bar.
     */
    private fun onUploadProcessChanged(bean: UploadProcessBean) {
        if (TextUtils.isEmpty(bean.errorMsg)) {
            if (bean.isDone) {
                setPublishStateVisible(false)
                ToastUtil.showToast(mContext, "发布成功")
            } else {
                val builder = ImageLoader.with(context).load(bean.cover)
                builder.into(view?.findViewById<View>(R.id.ivImg))
                setPublishStateVisible(true)
                requireView().findViewById<TextView>(R.id.tvProcess).text = "发布中…（${bean.currentProcess}%)"
                requireView().findViewById<ProgressBar>(R.id.progress).progress = bean.currentProcess
            }
        } else {
            setPublishStateVisible(false)
            requireView().findViewById<TextView>(R.id.tvProcess).text = String.format("上传错误 %s", bean.errorMsg)
            ToastUtil.showToast(mContext, String.format("上传错误 %s", bean.errorMsg))
        }

    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager2
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The loader lambda passes the requested page index and the fixed "me" to
        // viewModel.loadMoments; refresh() right after starts the first page load.
        smartRefreshHelper = SmartRefreshHelper(
            adapter!!,
            requireView().findViewById(R.id.recycler_view),
            requireView().findViewById(R.id.refresh_layout),
            requireView().findViewById(R.id.emptyView),
            5,
            0,
            true
        ) { index -> viewModel.loadMoments(index, "me") }
        smartRefreshHelper.refresh()

        requireView().findViewById<ImageView>(R.id.ivPub).setOnClickListener { view ->
            onPublishClick(view)
        }

        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener { view ->
            onBackClick(view)
        }

    }


    private fun onPublishClick(view: View) {
        // The route is built with ARouter and the navigation is delegated to PRouter with this
        // fragment's context.
        val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
        PRouter.navigate(mContext, postcard)
    }

    private fun onBackClick(view: View) {
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the callback in onPause means upload events while paused are not received here.
        UploadMomentHelper.setCallBack(this)
    }

    override fun onPause() {
        super.onPause()
        UploadMomentHelper.setCallBack(null)
    }


    fun setPublishStateVisible(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.publish_state).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String) {
        uploadProcess = UploadProcessBean()
        uploadProcess.isDone = false
        uploadProcess.errorMsg = ""
        uploadProcess.cover = cover
        // Dividing as Double avoids integer truncation; for 512 of 2048 bytes, 0.25 * 100 gives
        // 25.
        uploadProcess.currentProcess = ((currentLength.toDouble() / total).toDouble() * 100).toInt()
        processLiveData.postValue(uploadProcess)
        LogUtil.debug("upload --" + " onProgress---> " + uploadProcess.currentProcess)
    }

    override fun onError(message: String) {
        // Copies the cover from the previous bean so the banner keeps its image, and resets the
        // progress to 0.
        uploadProcess = UploadProcessBean().also { it.cover = uploadProcess.cover }
        uploadProcess.isDone = false
        uploadProcess.errorMsg = message
        uploadProcess.currentProcess = 0
        processLiveData.postValue(uploadProcess)
        LogUtil.e("upload --" + " onError---> " + message)
    }

    override fun onSuccess() {
        uploadProcess = UploadProcessBean().also { it.cover = uploadProcess.cover }
        // isDone true with an empty errorMsg makes the observer hide the banner and show the
        // success toast.
        uploadProcess.isDone = true
        uploadProcess.errorMsg = ""
        uploadProcess.currentProcess = 100
        processLiveData.postValue(uploadProcess)
        LogUtil.debug("upload --" + " onSuccess")
    }
}
