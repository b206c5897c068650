package com.galmeto.base.bean;

/** An anchor a search offers or finds: who, their level, whether the follow button shows (1) and whether the user follows them. */
public class SearchModel {
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private int showfollowbtn;
    private boolean isFollow;

    public String getUid() { return uid; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }

    public int getLevel() { return level; }

    public int getShowfollowbtn() { return showfollowbtn; }

    public boolean isFollow() { return isFollow; }

    public void setFollow(boolean follow) { isFollow = follow; }
}
