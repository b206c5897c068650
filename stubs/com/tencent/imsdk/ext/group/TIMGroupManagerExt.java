/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The groups' details, as the IM service keeps them (it puts them here: see standin.ImService). */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();
    private final Map<String, TIMGroupDetailInfo> groups = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TIMGroupManagerExt getInstance() { return INSTANCE; }

    /** the IM service's side: a group and its details */
    public void putGroup(TIMGroupDetailInfo info) { groups.put(info.getGroupId(), info); }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback) {
        List<TIMGroupDetailInfoResult> found = new ArrayList<>();
        for (String id : groupIds) {
            TIMGroupDetailInfo info = id == null ? null : groups.get(id);
            if (info != null) found.add(new TIMGroupDetailInfoResult(info));
        }
        main.post(() -> {
            if (found.isEmpty()) callback.onError(10010, "group not found");
            else callback.onSuccess(found);
        });
    }
}
