package com.galmeto.base.bean;

/** The level a user needs to link their mic in a room. */
public class LimitGameLvModel {
    private int msg_level;

    public int getMsg_level() { return msg_level; }
}
