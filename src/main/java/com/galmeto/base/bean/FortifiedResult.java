/*
 * Carries a fortify outcome, a success flag plus the resulting prop's name and image, as a
 * Parcelable whose CREATOR rebuilds it field by field in write order.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** What fortifying a prop gave: success or not, and the prop it became. */
public class FortifiedResult implements Parcelable {
    private boolean is_success;
    private String grab_name = "";
    private String grab_img = "";

    public boolean isIs_success() { return is_success; }
    public String getGrab_name() { return grab_name; }
    public String getGrab_img() { return grab_img; }

    public FortifiedResult() {
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes into the Parcel as 1 or 0; createFromParcel turns it back with == 1, so
        // any other int reads as false.
        dest.writeInt(is_success ? 1 : 0);
        dest.writeString(grab_name);
        dest.writeString(grab_img);
    }

    public static final Creator<FortifiedResult> CREATOR = new Creator<FortifiedResult>() {
        @Override
        public FortifiedResult createFromParcel(Parcel in) {
            FortifiedResult result = new FortifiedResult();
            result.is_success = in.readInt() == 1;
            result.grab_name = in.readString();
            result.grab_img = in.readString();
            return result;
        }

        @Override
        public FortifiedResult[] newArray(int size) { return new FortifiedResult[size]; }
    };
}
