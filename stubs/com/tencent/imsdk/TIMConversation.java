/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A conversation with a user (C2C) or a group. What the logged-in user sends goes to the IM
 * service: TIMManager keeps it as sent (the other members' side of this phone-only client).
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** the messages in it, oldest first, and how many received ones are unread */
    final List<TIMMessage> messages = new CopyOnWriteArrayList<>();
    int unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }

    public List<TIMMessage> storedMessages() { return messages; }

    public long unreadCount() { return unread; }

    public void markRead() { unread = 0; }

    public String getPeer() { return peer; }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        String user = TIMManager.getInstance().getLoginUser();
        main.post(() -> {
            if (user.isEmpty()) {
                callback.onError(6014, "not logged in");
            } else if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isJoined(peer)) {
                callback.onError(10007, "not a member of the group");
            } else {
                message.setSender(user);
                message.setConversation(this);
                messages.add(message);
                TIMManager.getInstance().sent(message);
                callback.onSuccess(message);
            }
        });
    }
}
