package com.galmeto.im.msg;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * An IM message in the app's terms, its main element of type T: one received, or one made here to
 * send, whose IM message is packed on first use.
 */
public class IMMessage<T extends TIMElem> {
    private TIMMessage timMessage;
    private boolean sendFailed;

    public IMMessage(TIMMessage received) {
        this.timMessage = received;
    }

    public TIMMessage getTimMessage() {
        if (timMessage == null) timMessage = pack();
        return timMessage;
    }

    /** who sent it */
    public String getSender() { return getTimMessage().getSender(); }

    /** set when sending it failed */
    public boolean getSendFailed() { return sendFailed; }

    public void setSendFailed(boolean sendFailed) { this.sendFailed = sendFailed; }

    /** the IM message to send */
    protected TIMMessage pack() { return new TIMMessage(); }

    /** what a conversation list shows of it */
    public String getConvShowContent() { return ""; }
}
