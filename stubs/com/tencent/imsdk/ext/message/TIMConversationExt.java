/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk.ext.message;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A conversation's messages as this phone keeps them: the newest, the unread count, read marks. */
public class TIMConversationExt {
    private final TIMConversation conversation;
    private final Handler main = new Handler(Looper.getMainLooper());

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() { return conversation.unreadCount(); }

    /** the newest [count] messages, newest first */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> all = new ArrayList<>(conversation.storedMessages());
        Collections.reverse(all);
        return new ArrayList<>(all.subList(0, (int) Math.min(count, all.size())));
    }

    /** the [count] messages before [last] (the newest when null), newest first */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> all = new ArrayList<>(conversation.storedMessages());
        int end = last == null ? all.size() : Math.max(all.indexOf(last), 0);
        List<TIMMessage> page = new ArrayList<>(all.subList(Math.max(end - count, 0), end));
        Collections.reverse(page);
        main.post(() -> callback.onSuccess(page));
    }

    /** marks the messages up to [message] (all when null) read */
    public void setReadMessage(TIMMessage message, TIMCallBack callback) {
        conversation.markRead();
        if (callback != null) main.post(callback::onSuccess);
    }
}
