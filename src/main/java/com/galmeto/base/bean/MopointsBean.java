package com.galmeto.base.bean;

/** Points the user holds for a game: free draws of the gold wheel, or the furnace's coupons. */
public class MopointsBean {
    private int num;

    public int getNum() { return num; }
}
