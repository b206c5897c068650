/*
 * Shows a dialog without background dimming that loads a horizontal list of gifts from
 * GiftReposity for the package id it was given. The user picks a gift and confirms, and one prop
 * is then spent on it. init fetches the list with chooseSafetyGrab, and the adapter tracks which
 * gift is selected. The use button posts useprop with the user id, the room id from
 * ViewerLiveRoomActivity, the prop id and the selected gift id. On success the gift is marked used
 * and an entry is appended to the shared EnvironmentConfig.SAFETY_LIST. Both ids come from the
 * arguments set in newInstance.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.RoomUserInfoBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.adapter.SafeGiftAdapter

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.pingan_dialog.*

class PinganDialogFragment : BaseDialogFragment() {

    var giftAdapter = SafeGiftAdapter()
    // Position of the last clicked item, kept so the selection can be applied again after a
    // successful use.
    var selectedIndex = 0
    var propId = ""
    var packageId = ""
    // Held so onDestroyView can cancel the list request.
    private var giftRequest: Disposable? = null

    companion object {
        /**
         * pid is stored under "pid" and prid under "prid"; init reads them back into packageId and
         * propId respectively.
         */
        fun newInstance(pid: String, prid: String): PinganDialogFragment {
            val pinganDialogFragment = PinganDialogFragment()
            val bundle = Bundle()
            bundle.putString("prid", prid)
            bundle.putString("pid", pid)
            pinganDialogFragment.arguments = bundle
            return pinganDialogFragment
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.pingan_dialog

    }


    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so setting dimAmount to 0 here leaves the screen
        // behind the dialog undimmed.
        dialog!!.window!!.let {
            val windowParams = it.attributes
            windowParams.dimAmount = 0f
            it.attributes = windowParams
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Disposing the request stops its callbacks from touching the synthetic views after they
        // are gone.
        giftRequest?.dispose()
        super.onDestroyView()
    }


    @SuppressLint("CheckResult")
    override fun init() {
        arguments?.let {
            propId = it.getString("prid", "")
            packageId = it.getString("pid", "")
        }
        // On success the root layout is shown and the adapter and tvSel are filled from the
        // response; on failure the error message is toasted and the dialog closes.
        giftRequest = ReposityManager.getInstance().getReposity(GiftReposity::class.java)
            .chooseSafetyGrab(packageId)
            .subscribe({
                clroot.visibility = View.VISIBLE
                giftAdapter.setNewData(it.data.list)
                tvSel.text = it.data.words
            }, {
                ToastUtil.showToast(context, it.message)
                dismiss()
            })
        rcvGift.adapter = giftAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcvGift.layoutManager = linearLayoutManager
        // The adapter keeps the selection, and selectedIndex mirrors it.
        giftAdapter!!.setOnItemClickListener { adapter, view, position ->
            giftAdapter!!.setSelect(position)
            selectedIndex = position

        }

        //使用
        tvUse.setOnClickListener {
            // A toast and no request when no gift is selected.
            if (giftAdapter.getSelect() == null) {
                ToastUtil.showToast(context, "请选择要使用平安符的礼物")
            } else {
                // The package id picks the label shown in the confirmation text; any id other than
                // the four listed gets the plain label.
                var tips = when (packageId) {
                    "96" -> "平安符（天禧）"
                    "97" -> "平安符（天禄）"
                    "98" -> "平安符（天福）"
                    "99" -> "平安符（天宝）"
                    else -> "平安符"
                }

                // A gift already marked used is blocked locally before any confirmation dialog
                // appears.
                if (giftAdapter.getSelect()!!.is_used == 1) {
                    ToastUtil.showToast(AppCache.getContext(), "平安福不能叠加使用")
                    return@setOnClickListener
                }

                //提示对话框
                var text = "消耗" + tips + "X1"
                // The gift name is wrapped in a font tag so that Html.fromHtml renders it in
                // colour.
                var text1 =
                    "使用后24小时内对<font color='#F3455B'>\"" + giftAdapter.getSelect()!!.grab_name + "\"</font>生效"
                CommonTipDialog.newInstance(
                    text,
                    Html.fromHtml(text1), true, "确认"
                ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // Disabling the button prevents a second submit while the request runs;
                        // both callbacks enable it again.
                        tvUse.isEnabled = false
                        ReposityManager.getInstance().getReposity(GiftReposity::class.java)
                            .useprop(
                                UserInfoManager.userId,
                                ViewerLiveRoomActivity.roomId,
                                Integer.parseInt(propId),
                                if (giftAdapter.getSelect() != null) giftAdapter.getSelect()!!.id else ""
                            )
                            .subscribe({
                                tvUse.isEnabled = true
                                // Marking the gift used makes the is_used check block a repeat use
                                // without another fetch.
                                giftAdapter.getSelect()!!.is_used = 1
                                giftAdapter.setSelect(selectedIndex)

                                // The new entry records the chosen gift and the server's expiry
                                // time in the shared list, which is appended to only when it is
                                // not null.
                                val safetyListBean = RoomUserInfoBean.SafetyListBean()
                                safetyListBean.choose = giftAdapter.getSelect()!!.id
                                safetyListBean.notWin = 0
                                safetyListBean.expireTime = it.safty_expire_time
                                //加入
                                if (EnvironmentConfig.SAFETY_LIST != null) {
                                    (EnvironmentConfig.SAFETY_LIST as MutableList).add(safetyListBean)
                                }

                            }, {
                                tvUse.isEnabled = true
                                ToastUtil.showToast(AppCache.getContext(), it.message)
                            })
                    }

                }).show(childFragmentManager)
            }
        }
    }

}
