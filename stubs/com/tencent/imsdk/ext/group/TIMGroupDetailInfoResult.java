/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk.ext.group;

/** a group's details as a query for several groups answers for one */
public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(TIMGroupDetailInfo info) {
        super(info.getGroupId(), info.getGroupName(), info.getFaceUrl(), info.getMemberNum());
    }
}
