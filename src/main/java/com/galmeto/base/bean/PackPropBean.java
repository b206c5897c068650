/*
 * Carries the result of using a prop as read-only fields: box and key counts, a list of awards and
 * an expiry value. It has two nested award types. MagicAwardBean is one list entry with an icon, a
 * prop and a count. MagicBoxAward keeps just a prop and an icon, and it adds a two-argument
 * constructor and Parcelable support so a single award can be passed between components. Only
 * MagicBoxAward implements Parcelable; neither the outer class nor MagicAwardBean does.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What using a prop gave: the magic boxes and keys left, the awards of the boxes opened, and the
 * safety charm's expiry.
 */
public class PackPropBean {
    private int magic_box_remain;
    private int magic_key_remain;
    private List<MagicAwardBean> magic_box_award_list;
    private long safty_expire_time;

    public int getMagic_box_remain() {
        return magic_box_remain;
    }

    public int getMagic_key_remain() {
        return magic_key_remain;
    }

    /**
     * Returns the field with no null check, so the result is null when no award list was filled
     * in.
     */
    public List<MagicAwardBean> getMagic_box_award_list() {
        return magic_box_award_list;
    }

    public long getSafty_expire_time() {
        return safty_expire_time;
    }

    /** an award out of a magic box */
    public static class MagicAwardBean {
        private String icon;
        private String prop;
        private int num;

        public String getIcon() {
            return icon;
        }

        public String getProp() {
            return prop;
        }

        public int getNum() {
            return num;
        }
    }

    /** the gift a magic box gave, as the opening shows it */
    public static class MagicBoxAward implements Parcelable {
        private String prop;
        private String icon;

        /**
         * Leaves prop and icon null. The two-argument constructor sets both.
         */
        public MagicBoxAward() {
        }

        public MagicBoxAward(String prop, String icon) {
            this.prop = prop;
            this.icon = icon;
        }

        /**
         * Reads prop before icon, the same order writeToParcel writes them. Swapping either side
         * would swap the two values.
         */
        protected MagicBoxAward(Parcel in) {
            prop = in.readString();
            icon = in.readString();
        }

        public String getProp() {
            return prop;
        }

        public String getIcon() {
            return icon;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(prop);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MagicBoxAward> CREATOR = new Creator<MagicBoxAward>() {
            @Override
            public MagicBoxAward createFromParcel(Parcel in) {
                return new MagicBoxAward(in);
            }

            @Override
            public MagicBoxAward[] newArray(int size) {
                return new MagicBoxAward[size];
            }
        };
    }
}
