package com.quararen.lib_multi_share.platform.wx;

/**
 * The account a platform sign-in hands back.
 */
public class AuthUserInfo {
    private String nickName;
    private String sex;
    private String headImgUrl;
    private String openId;
    private String unionId = "";

    public AuthUserInfo() {
    }

    public AuthUserInfo(String nickName, String sex, String headImgUrl, String openId) {
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getOpenId() {
        return openId;
    }

    /** the key an app account is bound to this platform account by: its openid */
    public String getBindKey() {
        return openId;
    }

    public String getInfo() {
        return "nickName=" + nickName + ", sex=" + sex + ", headImgUrl=" + headImgUrl + ", openId=" + openId;
    }

    /** the user's id over the maker's apps ("" when WeChat gives none) */
    public String getUnionId() {
        return unionId;
    }
}
