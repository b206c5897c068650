/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** true: handled, later listeners are not told */
    boolean onNewMessages(List<TIMMessage> messages);
}
