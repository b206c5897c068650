package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live room as the room lists hand it on.
 */
public class LiveModel implements Parcelable {
    private String cover;

    public LiveModel() {
    }

    protected LiveModel(Parcel in) {
        cover = in.readString();
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
