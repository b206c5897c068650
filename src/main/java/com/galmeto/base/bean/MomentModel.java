package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment in a feed: who posted it, its text, pictures or video.
 */
public class MomentModel implements Parcelable {
    private String authid;
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    private List<String> pic_path;
    private String video_path;

    public MomentModel() {
    }

    protected MomentModel(Parcel in) {
        authid = in.readString();
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        content = in.readString();
        pic_path = in.createStringArrayList();
        video_path = in.readString();
    }

    /** the moment's id */
    public String getAuthid() { return authid; }

    public String getUid() { return uid; }

    public String getNickname() { return nickname; }

    public String getAvatar() { return avatar; }

    public String getContent() { return content; }

    public List<String> getPic_path() { return pic_path == null ? new ArrayList<>() : pic_path; }

    /** the video, "" for a moment of pictures */
    public String getVideo_path() { return video_path == null ? "" : video_path; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authid);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeStringList(getPic_path());
        dest.writeString(video_path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
