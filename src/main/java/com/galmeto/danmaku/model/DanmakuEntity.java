/*
 * A plain holder for one bullet comment's sender and text, filled through its setters. msg is a
 * public field, read directly rather than through a getter.
 */
package com.galmeto.danmaku.model;

/** One bullet comment: who sent it and its text; type 0 is the room's own, 1 a broadcast. */
public class DanmakuEntity {
    public String msg;
    private int type;
    private String userId;
    private String nickName;
    private String headPic;
    private int level;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
