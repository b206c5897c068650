/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The groups the logged-in user is in. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Set<String> joined = new CopyOnWriteArraySet<>();
    /** the IM service's side: the users each group holds from the app server's records (a guild's members) */
    private final java.util.Map<String, Set<String>> members = new java.util.concurrent.ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TIMGroupManager getInstance() { return INSTANCE; }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        main.post(() -> {
            if (TIMManager.getInstance().getLoginUser().isEmpty()) {
                callback.onError(6014, "not logged in");
            } else {
                joined.add(groupId);
                callback.onSuccess();
            }
        });
    }

    /** the IM service puts a user in a group */
    public void addMember(String groupId, String user) {
        members.computeIfAbsent(groupId, g -> new CopyOnWriteArraySet<>()).add(user);
    }

    /** whether the logged-in user is in the group */
    public boolean isJoined(String groupId) {
        Set<String> held = members.get(groupId);
        return joined.contains(groupId) || (held != null && held.contains(TIMManager.getInstance().getLoginUser()));
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        joined.remove(groupId);
        main.post(callback::onSuccess);
    }
}
