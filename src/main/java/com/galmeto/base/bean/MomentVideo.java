package com.galmeto.base.bean;

/** A short video in the moments' video feed: its author, text, video and likes. */
public class MomentVideo {
    private String id;
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    private String video_path;
    private String cover;
    private int like_num;
    private boolean is_star;
    private boolean is_follow;

    public String getId() { return id; }

    public String getUid() { return uid; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }

    public String getContent() { return content; }

    public String getVideo_path() { return video_path; }

    public String getCover() { return cover; }

    public int getLike_num() { return like_num; }

    public void setLike_num(int like_num) { this.like_num = like_num; }

    /** the viewer likes it */
    public boolean isIs_star() { return is_star; }

    public void setIs_star(boolean is_star) { this.is_star = is_star; }

    /** the viewer follows its author */
    public boolean isIs_follow() { return is_follow; }

    public void setIs_follow(boolean is_follow) { this.is_follow = is_follow; }
}
