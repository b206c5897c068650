/*
 * Shows a single moment: avatar, name, text, like count and like state come from the MomentModel
 * passed in the intent, and the cover is loaded from the video path when present, otherwise from
 * pic_path. setViewData runs ARouter injection first, so dynamicItem and fakeFlag are filled
 * before any view reads them. Clicks on back, avatar and the like row go through onClick; when
 * fakeFlag is "1" a like only changes the on-screen count, otherwise it goes to
 * DynamicVm.likeMoment.
 */
package com.quararen.moment.dynamic

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.utils.StatusBarUtil

import kotlin.jvm.JvmField

@Route(path = "/Moment/DynamicActivity")
class DynamicActivity : BaseActivity<DynamicVm>(), View.OnClickListener {

    @Autowired(name = "DynamicItem", required = true)
    @JvmField
    var dynamicItem: MomentModel? = null

    @Autowired(name = "isFake", required = true)
    @JvmField
    var fakeFlag: String = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic_moment
    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must come before the lines below, which dereference dynamicItem with !! and would throw
        // if it were still null.
        ARouter.getInstance().inject(this)
        StatusBarUtil.transparentStatusBar(this)
        // Only on MIUI is the translucent navigation flag cleared after the status bar is made
        // transparent.
        if (OsInfoUtil.isMiui()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setBackgroundDrawable(null)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<GlideImageView>(R.id.ivHead).setOnClickListener(this)
        findViewById<GlideImageView>(R.id.ivHead).loadRoundCircleImg(dynamicItem!!.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
        // A non-empty video path wins over pictures; it is loaded into the cover with the same
        // placeholder and error image.
        if(dynamicItem!!.video_path.isNotEmpty()){
            ImageLoader.bindActivity(this)
                    .load(Uri.parse(dynamicItem!!.video_path).toString())
                    .errorResId(R.drawable.default_square_middle)
                    .placeHolderResId(R.drawable.default_square_middle)
                    .into(findViewById<PhotoView>(R.id.ivDynamicCover))
        }else if(dynamicItem!!.pic_path.isNotEmpty()){
            // Otherwise the first element of pic_path is loaded as a bitmap and set on the cover
            // by hand; a failed load leaves the cover unchanged.
            ImageLoader.bindActivity(this)
                    .load(dynamicItem!!.pic_path[0])
                    .intoListener(object :ImageLoadListener{
                        override fun onSuccess(b: Bitmap?) {
                            findViewById<PhotoView>(R.id.ivDynamicCover).setImageBitmap(b)
                        }

                        override fun onFail(e: Throwable?) {

                        }

                    })
        }
        findViewById<TextView>(R.id.tvName).text = dynamicItem!!.nickname
        findViewById<TextView>(R.id.tvContent).text = dynamicItem!!.content
        findViewById<LinearLayout>(R.id.llLike).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLikeCount).text = dynamicItem!!.like_num.toString()
        findViewById<TextView>(R.id.tvLike).isSelected = dynamicItem!!.isIs_like
    }

    fun refreshData() {
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.llLike -> {
                // Fake items change the count locally, e.g. a selected label showing 12 becomes 11
                // and an unselected one becomes 13; the text is parsed back with toInt, so it must
                // hold a plain number.
                if (fakeFlag == "1") {
                    if (findViewById<TextView>(R.id.tvLike).isSelected) {
                        findViewById<TextView>(R.id.tvLikeCount).text = "${findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() - 1}"
                    } else {
                        findViewById<TextView>(R.id.tvLikeCount).text = "${findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() + 1}"
                    }
                } else {

                    // Real items send the like through the view model, and the count is replaced
                    // by like_num from the returned moment once the callback runs.
                    viewModel.likeMoment(dynamicItem!!, LifeCircleCall<DynamicVm.MomentLikeWrap>(
                            this, {
                        findViewById<TextView>(R.id.tvLikeCount).text = it.moment.like_num.toString()
                    }
                    ))
                }
                // The selected state flips at once in both branches, without waiting for the view
                // model result.
                findViewById<TextView>(R.id.tvLike).isSelected = !findViewById<TextView>(R.id.tvLike).isSelected
            }
            R.id.ivHead -> {
                // Opens the author's home page when fakeFlag is "0" or the uid is non-zero;
                // otherwise the tap does nothing.
                if (fakeFlag == "0" || dynamicItem!!.uid.toInt() != 0) {
                    PRouter.navigate(this, ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", dynamicItem!!.uid.toInt())
                    )
                }
            }
        }
    }
}
