/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
