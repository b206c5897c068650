/*
 * Holds one photo or video from a user's home page and exposes it through IsmallVideoPlayAble. The
 * user id comes from uid, the video id from id, and the play address from url parsed as a Uri. The
 * object writes itself to a Parcel as five strings. The parcel constructor must read them in the
 * same order writeToParcel writes them.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;

/** A photo or video on a user's home page; status "1" while it is being reviewed. */
public class PhotoOrVideoBeen implements IsmallVideoPlayAble {
    private String id;
    private String uid;
    private String url;
    private String cover;
    private String status;

    public PhotoOrVideoBeen() {
    }

    /**
     * Reads id, uid, url, cover and status in writeToParcel's order. A mismatch would put values
     * into the wrong fields.
     */
    protected PhotoOrVideoBeen(Parcel in) {
        id = in.readString();
        uid = in.readString();
        url = in.readString();
        cover = in.readString();
        status = in.readString();
    }

    public String getId() { return id; }

    public String getUid() { return uid; }

    public String getUrl() { return url; }

    public String getCover() { return cover; }

    public String getStatus() { return status; }

    @Override
    public String getUserId() { return uid; }

    @Override
    public String getVideoId() { return id; }

    /**
     * A null url gives a null Uri. Any other string is handed to Uri.parse, which does not check
     * that it is a usable address.
     */
    @Override
    public Uri getPlayUrl() { return url == null ? null : Uri.parse(url); }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoOrVideoBeen> CREATOR = new Creator<PhotoOrVideoBeen>() {
        @Override
        public PhotoOrVideoBeen createFromParcel(Parcel in) {
            return new PhotoOrVideoBeen(in);
        }

        @Override
        public PhotoOrVideoBeen[] newArray(int size) {
            return new PhotoOrVideoBeen[size];
        }
    };
}
