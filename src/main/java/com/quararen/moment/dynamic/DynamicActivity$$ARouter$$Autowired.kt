/*
 * Fills DynamicActivity's two intent-supplied fields when ARouter injection runs: inject casts the
 * target, reads the parcelable under "DynamicItem" and the string under "isFake", and logs an
 * error for each one that comes back null.
 */
package com.quararen.moment.dynamic

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.MomentModel

class `DynamicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DynamicActivity
        substitute.dynamicItem = substitute.intent.getParcelableExtra<MomentModel>("DynamicItem")
        if (null == substitute.dynamicItem) {
            Log.e("ARouter::", "The field 'DynamicItem' is null, in class '" + DynamicActivity::class.java.name + "!")
        }
        // Keeps the field's current value when the intent has no extras, and uses it as the
        // default when the key is missing.
        substitute.fakeFlag = if (substitute.intent.getExtras() == null) substitute.fakeFlag else substitute.intent.getExtras()!!.getString("isFake", substitute.fakeFlag)
        if (null == substitute.fakeFlag) {
            Log.e("ARouter::", "The field 'isFake' is null, in class '" + DynamicActivity::class.java.name + "!")
        }
    }
}
