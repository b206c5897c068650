package com.galmeto.base.bean;

/**
 * A user's profile as the server keeps it.
 */
public class UserInfo {
    private String uid;
    private String nickname;
    private String avatar;
    private String cellphone;
    private String sign;
    private int level;
    private long coin;
    private int is_tourist;
    private String inviteUrl;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getSign() {
        return sign;
    }

    public int getLevel() {
        return level;
    }

    public long getCoin() {
        return coin;
    }

    public int getIs_tourist() {
        return is_tourist;
    }

    /** the user's own invitation page */
    public String getInviteUrl() {
        return inviteUrl;
    }
}
