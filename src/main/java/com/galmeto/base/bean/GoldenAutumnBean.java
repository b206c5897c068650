package com.galmeto.base.bean;

/** The golden autumn card event: on when flag is 1, and its page. */
public class GoldenAutumnBean {
    private int flag;
    private String href;

    public int getFlag() {
        return flag;
    }

    public String getHref() {
        return href;
    }
}
