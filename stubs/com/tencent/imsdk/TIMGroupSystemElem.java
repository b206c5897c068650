/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

/** A notice a group's system sends to its members: its kind, its group and its data. */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String groupId;
    private final byte[] userData;

    public TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId, byte[] userData) {
        this.subtype = subtype;
        this.groupId = groupId;
        this.userData = userData;
    }

    public TIMGroupSystemElemType getSubtype() { return subtype; }

    public String getGroupId() { return groupId; }

    public byte[] getUserData() { return userData; }
}
