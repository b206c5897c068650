/*
 * Carries one backpack prop's id, count, image, name and price, and lets Android pass it between
 * components as a Parcelable. writeToParcel writes five values, and CREATOR reads them back in the
 * same order into a fresh instance built with the no-argument constructor.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A prop in the backpack that the furnace can fortify, and what fortifying it costs. */
public class FortifiedProp implements Parcelable {
    private String id = "";
    private String num = "0";
    private String img = "";
    private String grab_name = "";
    private int intensify_price;

    public String getId() { return id; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getImg() { return img; }
    public String getGrab_name() { return grab_name; }
    public int getIntensify_price() { return intensify_price; }

    public FortifiedProp() {
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, num, img, grab_name, intensify_price must match the reads in
        // createFromParcel; swapping two writes moves one field's value into another.
        dest.writeString(id);
        dest.writeString(num);
        dest.writeString(img);
        dest.writeString(grab_name);
        dest.writeInt(intensify_price);
    }

    public static final Creator<FortifiedProp> CREATOR = new Creator<FortifiedProp>() {
        @Override
        public FortifiedProp createFromParcel(Parcel in) {
            FortifiedProp prop = new FortifiedProp();
            prop.id = in.readString();
            prop.num = in.readString();
            prop.img = in.readString();
            prop.grab_name = in.readString();
            prop.intensify_price = in.readInt();
            return prop;
        }

        @Override
        public FortifiedProp[] newArray(int size) { return new FortifiedProp[size]; }
    };
}
