/*
 * Holds a topic's id, text and background path and passes them between Android components as a
 * Parcelable. writeToParcel writes id, content and bg_path in that order, and the protected Parcel
 * constructor, called by CREATOR, reads them back in the same order. Unlike the Kotlin beans, a
 * null field stays null across the parcel.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A topic moments are posted under. */
public class TopicBean implements Parcelable {
    /** the id of the featured moments' tab, which is no topic of the server's */
    public static final String topID = "0";

    private String id;
    private String content;
    private String bg_path;

    public TopicBean() {
    }

    /**
     * These reads must match the order of writeToParcel, or a field takes another field's value.
     */
    protected TopicBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        bg_path = in.readString();
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getBg_path() { return bg_path; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(bg_path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
