/*
 * Copies the routed extras "name" and "peer" from a GCChatActivity's intent into its title and
 * peerId fields when ARouter's inject is called for it. If the extras bundle is missing, or a key
 * is missing from it, the field keeps its current value.
 */
package com.galmeto.module_fakechat

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class GCChatActivityARouterAutowired : ISyringe {

    private var serializationService : SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target has to be a GCChatActivity; any other type throws ClassCastException.
        val t = target as GCChatActivity
        t.title = (if (t.getIntent().getExtras() == null) t.title else t.getIntent().getExtras()!!.getString("name", t.title))!!
        if (null == t.title){
            Log.e("ARouter::", "The field 'name' is null, in class '" + GCChatActivity::class.java.name + "!")
        }
        t.peerId = (if (t.getIntent().getExtras() == null) t.peerId else t.getIntent().getExtras()!!.getString("peer", t.peerId))!!
        if (null == t.peerId){
            Log.e("ARouter::", "The field 'peer' is null, in class '" + GCChatActivity::class.java.name + "!")
        }
    }
}
