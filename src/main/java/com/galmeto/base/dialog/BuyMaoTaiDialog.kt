/*
 * Shows a purchase dialog whose images and text come from FirstChangeVM and which offers Alipay
 * and WeChat payment. For Alipay, the view model supplies order data, PayTask pays on the IO
 * dispatcher, and a "9000" status switches to the main thread to set ConstantCacha.isBuy and close
 * the dialog. WeChat payment is started through the view model, and its result arrives later as a
 * BuyMaoTaiCallBackBean on EventBus, which is why the dialog subscribes itself. Either success
 * shows BuyMaoTaiSuccessDailog when enterType is 0, otherwise a CommonDialog3 driven by
 * AgainBuyDialogListener.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.galmeto.base.bean.BuyMaoTaiCallBackBean
import com.galmeto.base.comvm.FirstChangeVM
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.pay.PayBottomDialogFragment
import com.galmeto.base.pay.PayResult
import com.galmeto.base.utils.ScreenUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * enterType picks the dialog shown after a successful payment, and auid is passed unchanged to
 * both payment requests.
 */
class BuyMaoTaiDialog(var enterType: Int? = 0, var auid: String = "") : BaseDialogFragment() {
    override val closesWhenRestored = true

    /**
     * Built on first use only; the listener receives this same CommonDialog3 so its callbacks can
     * dismiss it.
     */
    private val againBuyMaoTaiDialog: CommonDialog3 by lazy {
        CommonDialog3().apply {
            setDialogListener(AgainBuyDialogListener(this))
        }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_buymaotai
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus(this)
    }

    /**
     * The isRegistered check avoids registering the same subscriber twice, which EventBus rejects
     * with an exception.
     */
    fun registEventBus(subscriber: Any?) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregisterEventBus(subscriber: Any?) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    override fun init() {
        val window = dialog!!.window!!
        val attr = window.attributes;
        window.setWindowAnimations(R.style.dialogAnimBottom)
        window.attributes = attr
        // Loading is requested before the observer is attached; LiveData still delivers the latest
        // value once it is observed.
        val firstChangeVM = ViewModelProviders.of(this).get(FirstChangeVM::class.java)
        firstChangeVM.getMaoTaiBagInformation()
        // A null value returns early and leaves the views as they were.
        firstChangeVM.maoTaiBagInformationLiveData.observe(this,
            Observer { nullable -> val information = nullable ?: return@Observer

                // Both images are requested at the screen width minus ViewUtil.a(40f), halved, by
                // ViewUtil.a(60f) high: with a 1080 px screen and a result of 120, each is 480
                // wide.
                Glide.with(requireContext()).load(information.vipImageUrl).override(
                    (ScreenUtils.getScreenWidth(requireContext()) - ViewUtil.a(
                        40f
                    )) / 2, ViewUtil.a(60f)
                ).into(requireView().findViewById<ImageView>(R.id.img1))
                Glide.with(requireContext()).load(information.ticketImageUrl).override(
                    (ScreenUtils.getScreenWidth(requireContext()) - ViewUtil.a(
                        40f
                    )) / 2, ViewUtil.a(60f)
                ).into(requireView().findViewById<ImageView>(R.id.img2))

                requireView().findViewById<TextView>(R.id.tvTitle).text = information.title
                requireView().findViewById<TextView>(R.id.tvTitle2).text = information.descTitle
                requireView().findViewById<TextView>(R.id.tvInformation).text =
                    Html.fromHtml(information.desc)

            })

        requireView().findViewById<ImageView>(R.id.imCloseBuy).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.imgZhiFuBao).setOnClickListener {
            // Without Alipay installed, a toast is shown and no order is requested from the view
            // model.
            if (!PayBottomDialogFragment.isAliPayInstalled(context)) {
                ToastUtil.showToast(AppCache.getApplication(), "当前手机未安装支付宝！")
                return@setOnClickListener
            }

            firstChangeVM.aliPay(auid) { aliPayResultBean ->
                val mdata = aliPayResultBean.mdata;
                val payTask = PayTask(requireActivity())
                // payV2 blocks until the payment flow returns, so it runs on the IO dispatcher
                // within the fragment's lifecycle scope.
                lifecycleScope.launch(Dispatchers.IO) {
                    val payV2 = payTask.payV2(mdata, true)
                    val payResult = PayResult(payV2);
                    val resultStatus = payResult.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Dismissing and showing fragments need the main thread.
                        withContext(Dispatchers.Main) {
                            dismiss()
                            ConstantCacha.isBuy = 1
                            // Only 0 leads to the success dialog; any other value, null included,
                            // shows againBuyMaoTaiDialog.
                            if (enterType == 0) {
                                BuyMaoTaiSuccessDailog().show(
                                    parentFragmentManager,
                                    "busuccess"
                                )
                            } else {
                                againBuyMaoTaiDialog.show(
                                    parentFragmentManager,
                                    "s"
                                )
                            }

                        }

                    } else {
                        // Any other status marks the purchase as not made and leaves this dialog
                        // open.
                        ConstantCacha.isBuy = 0
                    }
                }
            }
        }


        //点击微信购买
        val iwxapi = WXAPIFactory.createWXAPI(context, null)
        // The WeChat API is registered on each init, before the click handler below can start a
        // payment.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")

        requireView().findViewById<ImageView>(R.id.imgWeChat).setOnClickListener {
            firstChangeVM.weiPay(auid, iwxapi)
        }


    }


    /**
     * Completes the WeChat path: code 0 repeats the Alipay success branch, tagging the success
     * dialog "s" instead of "busuccess", and any other code sets isBuy to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageCallBack(messageEvent: BuyMaoTaiCallBackBean) {
        if (messageEvent.code == 0) {
            ConstantCacha.isBuy = 1
            dismiss()
            if (enterType == 0) {
                BuyMaoTaiSuccessDailog().show(
                    parentFragmentManager,
                    "s"
                )
            } else {
                againBuyMaoTaiDialog.show(
                    parentFragmentManager,
                    "s"
                )
            }
        } else {
            ConstantCacha.isBuy = 0
        }

    }


}
