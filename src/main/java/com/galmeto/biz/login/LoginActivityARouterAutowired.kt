/*
 * Fills LoginActivity's tip and type fields from its launch intent, and keeps the current value of
 * a field when its extra is missing.
 */
package com.galmeto.biz.login

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as LoginActivity
        // With no extras bundle the tip stays unchanged, and getString falls back to the current
        // tip when the key is absent.
        substitute.tip = if (substitute.intent.extras == null) substitute.tip else substitute.intent.extras!!.getString("tip", substitute.tip)
        if (null == substitute.tip) {
            Log.e("ARouter::", "The field 'tip' is null, in class '" + LoginActivity::class.java.name + "!")
        }
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
