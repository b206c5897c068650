package com.galmeto.base.bean;

/**
 * One line of a room's chat as the room's group messages carry it: who said it (name, id,
 * avatar, member and fan standing) and what (msg); userAction is the message's kind.
 */
public class ChatLineModel {
    public int userAction;
    public String userId = "";
    public String nickName = "";
    public String headPic = "";
    public String msg = "";
    public String msgBodyContent;
    public boolean is_good_number;
    public boolean isMember;
    public int vipLevel;
    public boolean isFans;
    public int fansLevel;
    public String fansName;
}
