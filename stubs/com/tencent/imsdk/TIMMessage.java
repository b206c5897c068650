/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its sender and its elements. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private TIMConversation conversation;
    private final long timestamp = System.currentTimeMillis() / 1000;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() { return elements.size(); }

    public TIMElem getElement(int i) { return elements.get(i); }

    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender; }

    /** when it was made, in seconds */
    public long timestamp() { return timestamp; }

    /** whether the logged-in user sent it */
    public boolean isSelf() { return sender.equals(TIMManager.getInstance().getLoginUser()); }

    /** the conversation it came in or was sent in */
    public TIMConversation getConversation() { return conversation; }

    void setConversation(TIMConversation conversation) { this.conversation = conversation; }
}
