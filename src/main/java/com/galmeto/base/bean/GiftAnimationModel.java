package com.galmeto.base.bean;

/**
 * A gift sent in a room, as its group message carries it: which gift (id, name), how many, who
 * sent it, and whether it is a lucky gift.
 */
public class GiftAnimationModel {
    public String id = "";
    public boolean is_luck;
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

    /** what sending a gift answers: the coins left, and the new-user guide's gifts still to send */
    public static class DataBean {
        private String remainCoins;
        private int number_remain;

        public String getRemainCoins() {
            return remainCoins;
        }

        public int getNumber_remain() {
            return number_remain;
        }
    }
}
