/*
 * A centred, cancellable dialog that reports the outcome of opening a room red packet. The
 * trailing init block copies the constructor arguments into properties, and init() later picks the
 * state. Code 101 shows the remaining state. A successful code with a coin other than "0" shows
 * the amount. Any other case shows the empty state. The type value decides whether a title is
 * shown.
 */
package com.example.module_fangroup.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.module_fangroup.R
import com.quararen.renovace2.RenovaceCode
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 *  抢到现金红包，手慢了，红包还有
 */
class GetRedDialogFragment (
    code: Int = 0,
    result: RoomRedpackOpenResult = RoomRedpackOpenResult(),
    type: Int = 0
) : BaseDialogFragment() {
    override val closesWhenRestored = true

    var code: Int = 0
    var result: RoomRedpackOpenResult
    var type: Int = 0

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_getcoin
    }

    override fun init() {
        when (code) {
            101 -> showRemainingState()
            RenovaceCode.SUCCESS -> {
                // The coin is compared as a string, so only exactly "0" counts as empty; "0.00"
                // would still go to showCoin.
                if (result.coin != "0") {
                    showCoin(result.coin)
                } else {
                    showEmptyState()
                }
            }
            else -> showEmptyState()
        }
        requireView().findViewById<ImageView>(R.id.img_rob).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The title is shown whatever the type is, and the coin string is displayed as given.
     */
    fun showCoin(coin: String) {
        requireView().findViewById<TextView>(R.id.tvTitle).setText("恭喜您获得")
        requireView().findViewById<TextView>(R.id.tvTitle).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.tvState).setText(coin)
    }

    fun showEmptyState() {
        // Only type 2 gets a title; every other type hides it.
        if (type == 2) {
            requireView().findViewById<TextView>(R.id.tvTitle).setText("关注红包")
            requireView().findViewById<TextView>(R.id.tvTitle).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).setVisibility(View.GONE)
        }
        requireView().findViewById<TextView>(R.id.tvState).setText("手慢了，红包已领完")
    }

    fun showRemainingState() {
        if (type == 2) {
            requireView().findViewById<TextView>(R.id.tvTitle).setText("关注红包")
            requireView().findViewById<TextView>(R.id.tvTitle).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).setVisibility(View.GONE)
        }
        // showEmptyState repeats the same title logic and writes its own state text. The next line
        // overwrites that text, so it must stay after this call.
        showEmptyState()
        requireView().findViewById<TextView>(R.id.tvState).setText("红包还有，快叫小伙伴来")
    }

    /**
     * This block runs after the property initializers, replacing their defaults of 0 with the
     * constructor values.
     */
    init {
        this.code = code
        this.result = result
        this.type = type
    }
}
