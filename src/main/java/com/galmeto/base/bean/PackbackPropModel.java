package com.galmeto.base.bean;

/**
 * A prop in the user's backpack: its kind (pid), the item to use (prid), name, picture, how many,
 * and the gift it buys (rucksackGrab); selectNum is how many the user picked.
 */
public class PackbackPropModel {
    private String pid;
    private String prid;
    private String name;
    private String icon;
    private int num;
    private RucksackGrabBeen rucksackGrab;
    private int selectNum = 1;

    public String getPid() {
        return pid;
    }

    public String getPrid() {
        return prid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public RucksackGrabBeen getRucksackGrab() {
        return rucksackGrab;
    }

    public void setRucksackGrab(RucksackGrabBeen rucksackGrab) {
        this.rucksackGrab = rucksackGrab;
    }

    public int getSelectNum() {
        return selectNum;
    }

    /** a gift bought from the backpack */
    public static class RucksackGrabBeen {
        private String grab_id;
        private int camp;

        public String getGrab_id() {
            return grab_id;
        }

        public int getCamp() {
            return camp;
        }
    }
}
