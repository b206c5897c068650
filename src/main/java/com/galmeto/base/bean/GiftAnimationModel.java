/*
 * Describes one gift event with plain fields and accessors: a public id and is_luck, a name,
 * sender name and count that have getters, and a larger set of fields stored through setters. A
 * nested DataBean groups what sending a gift answers and is reached through getData and setData.
 * Nothing is computed; every method stores or returns a field as it is.
 */
package com.galmeto.base.bean;

/**
 * A gift sent in a room, as its group message carries it: which gift (id, name), how many, who
 * sent it, and whether it is a lucky gift.
 */
public class GiftAnimationModel {
    /**
     * id is public and also has setId; it starts as an empty string, so it is non-null unless a
     * caller sets it to null.
     */
    public String id = "";
    public boolean is_luck;
    /**
     * name and userName start empty, so getName and getUserName return an empty string rather than
     * null until a setter stores null.
     */
    private String name = "";
    private String userName = "";
    private int giftCount;

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    // what a lucky-wheel win shows as a gift in the room
    private int giftAmount;
    private boolean multi_click;
    private String coinType, isUp, category, cid, img, userIconUrl, grab_shell_price, uid, level, otherUid, otherName;
    private int vipLevel;
    /**
     * data starts null and stays so until setData runs, so callers of getData must check for null.
     */
    private DataBean data;

    public void setId(String id) { this.id = id; }
    public void setGiftCount(int giftCount) { this.giftCount = giftCount; }
    public void setGiftAmount(int giftAmount) { this.giftAmount = giftAmount; }
    public void setIs_luck(boolean is_luck) { this.is_luck = is_luck; }
    public void setMulti_click(boolean multi_click) { this.multi_click = multi_click; }
    public void setCoinType(String coinType) { this.coinType = coinType; }
    public void setIsUp(String isUp) { this.isUp = isUp; }
    public void setCategory(String category) { this.category = category; }
    public void setCid(String cid) { this.cid = cid; }
    public void setImg(String img) { this.img = img; }
    /**
     * getImg returns img, which is null until setImg stores a value.
     */
    public String getImg() { return img; }
    public void setName(String name) { this.name = name; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserIconUrl(String userIconUrl) { this.userIconUrl = userIconUrl; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public void setGrab_shell_price(String grab_shell_price) { this.grab_shell_price = grab_shell_price; }
    public void setUid(String uid) { this.uid = uid; }
    public void setLevel(String level) { this.level = level; }
    public void setOtherUid(String otherUid) { this.otherUid = otherUid; }
    public void setOtherName(String otherName) { this.otherName = otherName; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /** what sending a gift answers: the coins left, and the new-user guide's gifts still to send */
    public static class DataBean {
        /**
         * remainCoins has no initializer and reads null until setRemainCoins stores a value;
         * number_remain reads 0 by default.
         */
        private String remainCoins;
        private int number_remain;

        public String getRemainCoins() {
            return remainCoins;
        }

        public int getNumber_remain() {
            return number_remain;
        }

        private String medals, announce, mutil, showMsg, dailyShell, chargeAssign, day;

        public void setMedals(String medals) { this.medals = medals; }
        public void setAnnounce(String announce) { this.announce = announce; }
        public void setMutil(String mutil) { this.mutil = mutil; }
        public void setRemainCoins(String remainCoins) { this.remainCoins = remainCoins; }
        public void setShowMsg(String showMsg) { this.showMsg = showMsg; }
        public void setDailyShell(String dailyShell) { this.dailyShell = dailyShell; }
        public void setChargeAssign(String chargeAssign) { this.chargeAssign = chargeAssign; }
        public void setDay(String day) { this.day = day; }
    }
}
