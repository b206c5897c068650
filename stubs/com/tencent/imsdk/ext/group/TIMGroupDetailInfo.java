/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk.ext.group;

/** a group's name, face and size */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;
    private final long memberNum;

    public TIMGroupDetailInfo(String groupId, String groupName, String faceUrl, long memberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.memberNum = memberNum;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getFaceUrl() { return faceUrl; }

    public long getMemberNum() { return memberNum; }
}
