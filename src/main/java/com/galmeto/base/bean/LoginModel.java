package com.galmeto.base.bean;

/**
 * The account a login hands back: who the user is, the session token and the IM signature.
 */
public class LoginModel {
    private int uid;
    private String token;
    private String sig;
    private String nickname;
    private String avatar;
    private int level;
    private boolean isNewX;
    private int shareAnchorUid;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSig() {
        return sig;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    /** a new account: this login created it */
    public boolean isNewX() {
        return isNewX;
    }

    /** the anchor whose share link brought the user in, or 0 */
    public int getShareAnchorUid() {
        return shareAnchorUid;
    }
}
