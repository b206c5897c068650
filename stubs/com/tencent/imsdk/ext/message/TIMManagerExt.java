/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() { return INSTANCE; }

    /** the conversations that hold messages */
    public List<TIMConversation> getConversationList() { return com.tencent.imsdk.TIMManager.getInstance().conversationList(); }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        com.tencent.imsdk.TIMManager.getInstance().deleteConversation(type, peer);
        return true;
    }
}
