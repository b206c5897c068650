package com.galmeto.base.bean;

/** How room gifts are sent: 1 and 2 go through the app server's socket. */
public class GiftTypeBean {
    private int type;

    public int getType() { return type; }
}
