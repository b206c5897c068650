/*
 * Reads an EnvelopesConfig from the launching intent, which sets the description, whether the
 * mark-word field and bottom layout show, and the target group. Send checks that the count and
 * amount fields are not empty, then calls sendRoomRedPack. On success it builds a RedEnvelopesInfo
 * from the server's reply plus the local mark word, returns it with RESULT_OK under
 * "RedEnvelopesSendResult", and finishes. On failure it shows the error as a toast and stays open.
 */
package com.galmeto.module.redenvelopes

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.EnvelopesConfig
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil

/**
 * Sends a red envelope into a chat's group as its EnvelopesConfig shows it, and hands what was
 * sent back to the chat (RedEnvelopesSendResult).
 */
@Route(path = "/redenvelopes/send")
class SendRedEnvelopesActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.redenvelopes_activity_send

    @SuppressLint("CheckResult")
    override fun setViewData(savedInstanceState: Bundle?) {
        // If the intent has no "EnvelopesConfig" extra, this cast of null to a non-null type
        // throws.
        val config = intent.getSerializableExtra("EnvelopesConfig") as EnvelopesConfig
        val markWord = findViewById<EditText>(R.id.etMarkWord)
        findViewById<TextView>(R.id.tvDes2).text = config.des2
        markWord.visibility = if (config.showMarkWord) View.VISIBLE else View.GONE
        // The default mark word is filled in even when the field is hidden, so a hidden field
        // still puts that default into the result at 528.
        markWord.setText(config.defaultMarkWord)
        findViewById<View>(R.id.llBottom).visibility = if (config.showBottonLayout) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btnSend).setOnClickListener {
            val num = findViewById<EditText>(R.id.etNum).text.toString().trim()
            val money = findViewById<EditText>(R.id.etMoney).text.toString().trim()
            // Only blank fields stop the send here. Any other text goes to the repository as the
            // trimmed string.
            if (num.isEmpty() || money.isEmpty()) {
                ToastUtil.showToast(this, "请填写红包个数和金币")
                return@setOnClickListener
            }
            ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java)
                .sendRoomRedPack(UserInfoManager.userId, config.groupId, UserInfoManager.getUserName(), money, num, "0")
                .subscribe({ sent ->
                    val info = RedEnvelopesInfo().apply {
                        // id, money, count and type come from the server's reply, not from the
                        // input fields.
                        id = sent.id
                        this.money = sent.money
                        this.num = sent.num
                        type = sent.type
                        this.markWord = markWord.text.toString()
                    }
                    // The result Intent carries the sent envelope's info. finish then returns it
                    // to the activity that started this one for a result.
                    setResult(Activity.RESULT_OK, Intent().putExtra("RedEnvelopesSendResult", info))
                    finish()
                }, { ToastUtil.showToast(this, it.message) })
        }
    }
}
