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
    private Level level;
    private boolean isNewX;
    private int shareAnchorUid;
    private InviteInfo jyInviteInfo;
    private boolean isIsluckydraw;
    private boolean isNewAnchorTJ;
    private boolean isOpenAdolescent;
    private String room_show_newshell;

    public static class Level {
        private int lev;

        public int getLev() {
            return lev;
        }
    }

    /** a friend's invitation into their live room */
    public static class InviteInfo {
        private String auid;
        private int is_jylive;

        /** the inviting anchor */
        public String getAuid() {
            return auid;
        }

        /** 1 while the anchor is live */
        public int getIs_jylive() {
            return is_jylive;
        }
    }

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

    /** the user's level */
    public Level getLevel() {
        return level == null ? new Level() : level;
    }

    /** a new account: this login created it */
    public boolean isNewX() {
        return isNewX;
    }

    /** the anchor whose share link brought the user in, or 0 */
    public int getShareAnchorUid() {
        return shareAnchorUid;
    }

    public InviteInfo getJyInviteInfo() {
        return jyInviteInfo;
    }

    /** the lucky draw is open to this user */
    public boolean isIsluckydraw() {
        return isIsluckydraw;
    }

    /** a recommended new anchor is waiting for this user */
    public boolean isNewAnchorTJ() {
        return isNewAnchorTJ;
    }

    /** youth mode is on for this user */
    public boolean isOpenAdolescent() {
        return isOpenAdolescent;
    }

    public void setOpenAdolescent(boolean openAdolescent) {
        isOpenAdolescent = openAdolescent;
    }

    /** "1": rooms show the new gift shell */
    public String getRoom_show_newshell() {
        return room_show_newshell;
    }
}
