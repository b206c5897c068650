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
    private String coin;
    private int is_tourist;
    private String inviteUrl;
    private boolean uidBindWeiXin;
    /** the real-name check: see AuthType */
    private int authStatus;
    /** the city the user chose */
    private String address;
    /** the city changes left free of charge */
    private int freeAddressNumber;
    /** when the account was made, in seconds */
    private long init_time;
    private boolean isManager;
    private boolean isMember;
    /** "1": an official account, which may pin its moments */
    private String isOfficial;
    private boolean isGetHonorCoin;
    private Vip vip;
    private Medals medals;
    private StartCardInfo startCardInfo = new StartCardInfo();

    /** the user's noble rank */
    public static class Vip {
        private int level;

        public int getLevel() {
            return level;
        }
    }

    /** the medal frame around the user's avatar */
    /** the star card the user holds */
    public static class StartCardInfo {
        private String cardImg;
        private int cardType;

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getCardType() {
            return cardType;
        }
    }

    public static class Medals {
        private String img;

        public String getImg() {
            return img;
        }
    }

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

    public void setLevel(int level) {
        this.level = level;
    }

    public StartCardInfo getStartCardInfo() {
        return startCardInfo;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getIs_tourist() {
        return is_tourist;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    /** the user manages rooms (and may enter ones that block others) */
    public boolean isManager() {
        return isManager;
    }

    /** the user holds a membership */
    public boolean isMember() {
        return isMember;
    }

    /** the user took the honour coins of a noble purchase */
    public boolean isGetHonorCoin() {
        return isGetHonorCoin;
    }

    public Vip getVip() {
        return vip;
    }

    public Medals getMedals() {
        return medals == null ? new Medals() : medals;
    }

    /** the account is bound to a WeChat account */
    public boolean getUidBindWeiXin() {
        return uidBindWeiXin;
    }

    public boolean isUidBindWeiXin() {
        return uidBindWeiXin;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public int getFreeAddressNumber() {
        return freeAddressNumber;
    }

    public String getAddress() {
        return address;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setUidBindWeiXin(boolean uidBindWeiXin) {
        this.uidBindWeiXin = uidBindWeiXin;
    }

    /** the user's own invitation page */
    public String getIsOfficial() {
        return isOfficial;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }
}
