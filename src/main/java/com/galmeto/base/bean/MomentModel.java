/*
 * Holds one feed moment as plain fields and carries it between Android components through a
 * Parcel. The parcel constructor and writeToParcel handle the same eighteen fields in the same
 * order: five strings, the picture list, the video path, counters, and booleans packed as single
 * bytes. Because of that shared order, the two methods must change together. The getters for the
 * picture list, the video path and the heat count replace null with an empty list, an empty string
 * or "0". The like, follow, share, comment, gift and heat values have setters, so a screen can
 * update a moment in place.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment in a feed: who posted it, its text, pictures or video, and what others did with it.
 */
public class MomentModel implements Parcelable {
    private String authid;
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    private List<String> pic_path;
    private String video_path;
    private int like_num;
    private boolean is_like;
    /** the viewer follows the author */
    public boolean isfollow;
    private int share_num;
    private int comment_num;
    private int gift_num;
    private int view_num;
    private String heat_num;
    /** when it was posted, epoch seconds */
    private String init_time;
    private String address;
    private boolean is_top;

    public MomentModel() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it. Adding, removing or moving a
     * field on one side without the other shifts every later read onto the wrong value.
     */
    protected MomentModel(Parcel in) {
        authid = in.readString();
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        content = in.readString();
        // Pairs with writeStringList in writeToParcel. That side writes getPic_path(), so a null
        // list arrives here as an empty list, not as null.
        pic_path = in.createStringArrayList();
        video_path = in.readString();
        like_num = in.readInt();
        // Each boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        is_like = in.readByte() != 0;
        isfollow = in.readByte() != 0;
        share_num = in.readInt();
        comment_num = in.readInt();
        gift_num = in.readInt();
        view_num = in.readInt();
        heat_num = in.readString();
        init_time = in.readString();
        address = in.readString();
        is_top = in.readByte() != 0;
    }

    /** the moment's id */
    public String getAuthid() { return authid; }

    public String getUid() { return uid; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }

    public String getContent() { return content; }

    /**
     * For a null field this returns a fresh empty list that is not stored. Items added to that
     * result are lost.
     */
    public List<String> getPic_path() { return pic_path == null ? new ArrayList<>() : pic_path; }

    /** the video, "" for a moment of pictures */
    public String getVideo_path() { return video_path == null ? "" : video_path; }

    public int getLike_num() { return like_num; }

    public void setLike_num(int like_num) { this.like_num = like_num; }

    public boolean isIs_like() { return is_like; }

    public void setIs_like(boolean is_like) { this.is_like = is_like; }

    public boolean isIsfollow() { return isfollow; }

    public void setIsfollow(boolean isfollow) { this.isfollow = isfollow; }

    public int getShare_num() { return share_num; }

    public void setShare_num(int share_num) { this.share_num = share_num; }

    public int getComment_num() { return comment_num; }

    public void setComment_num(int comment_num) { this.comment_num = comment_num; }

    public int getGift_num() { return gift_num; }

    public void setGift_num(int gift_num) { this.gift_num = gift_num; }

    public int getView_num() { return view_num; }

    /**
     * A null heat value reads as "0", so a moment that has none shows zero.
     */
    public String getHeat_num() { return heat_num == null ? "0" : heat_num; }

    public void setHeat_num(String heat_num) { this.heat_num = heat_num; }

    public String getInit_time() { return init_time; }

    public String getAddress() { return address; }

    public boolean isTop() { return is_top; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authid);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(content);
        // Goes through the getter rather than the field, so a null list is written as an empty one
        // and can be read back with createStringArrayList.
        dest.writeStringList(getPic_path());
        // Written raw, so a null video path stays null after the round trip. getVideo_path still
        // hides that null from callers.
        dest.writeString(video_path);
        dest.writeInt(like_num);
        dest.writeByte((byte) (is_like ? 1 : 0));
        dest.writeByte((byte) (isfollow ? 1 : 0));
        dest.writeInt(share_num);
        dest.writeInt(comment_num);
        dest.writeInt(gift_num);
        dest.writeInt(view_num);
        dest.writeString(heat_num);
        dest.writeString(init_time);
        dest.writeString(address);
        dest.writeByte((byte) (is_top ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the factory Parcelable requires. createFromParcel hands the parcel to the protected
     * constructor, and newArray allocates an array whose slots are all null.
     */
    public static final Creator<MomentModel> CREATOR = new Creator<MomentModel>() {
        @Override
        public MomentModel createFromParcel(Parcel in) {
            return new MomentModel(in);
        }

        @Override
        public MomentModel[] newArray(int size) {
            return new MomentModel[size];
        }
    };
}
