/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build needs its native library
 * and Tencent's IM service, neither of which runs here. See TIMManager.java.
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }
}
