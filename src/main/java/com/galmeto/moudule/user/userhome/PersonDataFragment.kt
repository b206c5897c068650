/*
 * Shows a user's profile details (signature, uid, activity counts, online status, constellation,
 * sex, age) from the UserHomePageModel held in userInfo. updateUserInfo stores new data and
 * redraws at once. setUserInfoSilently only stores it, and setViewData later draws it through
 * refreshViews. refreshViews does nothing until the layout's views can be found, so data stored
 * before the view exists waits for setViewData.
 */
package com.galmeto.moudule.user.userhome

import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R

/**
 * 个人资料
 */
class PersonDataFragment : BaseFragment<MeViewModel>() {

    /**
     * Profile being shown; while it is null, refreshViews leaves the layout untouched.
     */
    var userInfo: UserHomePageModel? = null

    override fun requestLayoutId(): Int =R.layout.fragment_person_data

    override fun observeLiveData() {

    }

    override fun initView(rootView: View?) {

    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        refreshViews()
    }


    /**
     * 刷新页面数据
     */
    fun refreshViews(){
        userInfo?.apply {
            // Proceeds only once the layout is inflated, so the requireView calls below cannot
            // throw.
            if(view?.findViewById<View>(R.id.tvSign) !=null){
                requireView().findViewById<TextView>(R.id.tvSign).setText(sign)
                requireView().findViewById<TextView>(R.id.tvUid).setText(uid.toString())


                val bean = organizeInfo
                // The activity rows are hidden when there is no organize info, when its name is
                // null or empty, or when the profile is the signed-in user's own. Otherwise the
                // tip and value rows are all shown and filled.
                if(  bean == null  ||  organizeInfo?.name.isNullOrEmpty()  ||  uid == UserInfoManager.getUserId()){

                    requireView().findViewById<TextView>(R.id.tvTodayLiveTip).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tvTodayLive).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tvAllLiveTip).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tvAllLive).setVisibility(View.GONE)
                }else{

                    requireView().findViewById<TextView>(R.id.tvTodayLiveTip).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tvTodayLive).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tvAllLiveTip).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tvAllLive).setVisibility(View.VISIBLE)

                    requireView().findViewById<TextView>(R.id.tvTodayLive).setText(today_activity)
                    requireView().findViewById<TextView>(R.id.tvAllLive).setText(all_activity)
                }



                // A null online_status shows the fixed offline label.
                requireView().findViewById<TextView>(R.id.tvStatus).setText(online_status ?: "未在线")

                // age holds a dash-separated date: "1995-03-21" splits into three parts, and the
                // constellation comes from "03" and "21". Any other part count leaves the
                // constellation text as it was.
                val list =  age?.split("-")

                if(list!=null && list.size==3){
                    val  str = getConstellationStr(list[1],list[2])
                    requireView().findViewById<TextView>(R.id.tvConstellation).setText(str)
                }

                requireView().findViewById<TextView>(R.id.tvSex).setText(sex)

                // A null or empty age leaves the age text unchanged.
                if (!TextUtils.isEmpty(age)){
                    requireView().findViewById<TextView>(R.id.tvOld).setText(age?.birthDayAgeFormat().toString())
                }

              //点击复制uid
                requireView().findViewById<View>(R.id.tvCopy).setOnClickListener { it ->
                    val copyText = requireView().findViewById<TextView>(R.id.tvUid).text.toString()
                    // Each refresh sets this listener again, replacing the old one; it copies
                    // whatever uid text is shown at tap time.
                    val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.text = copyText
                    ToastUtil.showToast(context, "已复制到剪贴板")
                }
            }

        }

    }

    fun  resetView(){
    }



    /**
     * 更新个人信息
     */
    fun updateUserInfo(uInfo: UserHomePageModel) {
        userInfo = uInfo
        refreshViews()

    }

    /**只更新数据*/
    fun setUserInfoSilently(uInfo: UserHomePageModel) {
        // Stores without touching views, so nothing changes on screen until the next refreshViews.
        userInfo = uInfo
    }

}
