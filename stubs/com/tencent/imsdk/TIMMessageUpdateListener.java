/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

import java.util.List;

/** told when messages already received change (the stand-in changes none) */
public interface TIMMessageUpdateListener {
    boolean onMessagesUpdate(List<TIMMessage> messages);
}
