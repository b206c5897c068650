/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An IM client on this phone alone: it keeps who is logged in and hands the messages it is given
 * to the registered listeners. There is no IM service to check a login's signature against, so
 * a login with a user and a signature is taken.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMMessage> sentMessages = new CopyOnWriteArrayList<>();
    private final List<TIMMessageUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private TIMSdkConfig config;
    private String loginUser = "";
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TIMManager getInstance() { return INSTANCE; }

    public boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        return true;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        // the SDK answers on the main thread once the service has replied
        main.post(() -> {
            if (config == null) {
                callback.onError(6013, "sdk not initialized");
            } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                callback.onError(70001, "user or signature missing");
            } else {
                loginUser = identifier;
                callback.onSuccess();
            }
        });
    }

    public void logout(TIMCallBack callback) {
        loginUser = "";
        synchronized (this) { conversations.clear(); }
        main.post(callback::onSuccess);
    }

    /** the logged-in user, or "" */
    public String getLoginUser() { return loginUser; }

    public void addMessageListener(TIMMessageListener listener) { messageListeners.add(listener); }

    public void removeMessageListener(TIMMessageListener listener) { messageListeners.remove(listener); }

    public void addMessageUpdateListener(TIMMessageUpdateListener listener) { updateListeners.add(listener); }

    public void removeMessageUpdateListener(TIMMessageUpdateListener listener) { updateListeners.remove(listener); }

    /** the conversation with the user or group, the same one each time */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** the conversations that hold messages */
    public synchronized List<TIMConversation> conversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if (!conversation.messages.isEmpty()) list.add(conversation);
        }
        return list;
    }

    public synchronized void deleteConversation(TIMConversationType type, String peer) { conversations.remove(type + "/" + peer); }

    /** what the logged-in user sent, as the IM service received it */
    public List<TIMMessage> getSentMessages() { return sentMessages; }

    void sent(TIMMessage message) { sentMessages.add(message); }

    /**
     * The IM service delivers a message from another user or a group (from the conversation
     * [type, peer]) to this phone: a group's only to a member of it. As the SDK does when messages
     * arrive, it reaches the listeners on the main thread.
     */
    public void deliver(TIMConversationType type, String peer, TIMMessage message) {
        message.setConversation(getConversation(type, peer));
        main.post(() -> {
            if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isJoined(peer)) return;
            TIMConversation conversation = getConversation(type, peer);
            conversation.messages.add(message);
            conversation.unread++;
            onNewMessages(java.util.Collections.singletonList(message));
        });
    }

    /** hands received messages to the listeners, as the SDK does when they arrive */
    public void onNewMessages(List<TIMMessage> messages) {
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(messages)) break;
        }
    }
}
