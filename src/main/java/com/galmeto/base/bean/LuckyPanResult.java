package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A lucky-wheel draw as the server answers it: each round's stop (list), the prizes won (total)
 * and the draw's info, shown as a gift in the room.
 */
public class LuckyPanResult implements Parcelable {
    private List<ListBean> list = new ArrayList<>();
    private List<TotalBean> total = new ArrayList<>();
    private InfoBean info = new InfoBean();

    public List<ListBean> getList() { return list; }
    public List<TotalBean> getTotal() { return total; }
    public InfoBean getInfo() { return info; }

    /** one round: the sector it stops on and its message */
    public static class ListBean {
        private int order;
        private String msg = "";

        public int getOrder() { return order; }
        public String getMsg() { return msg; }
    }

    /** one prize: its sector, picture and name */
    public static class TotalBean {
        private int order;
        private String img = "";
        private String msg = "";

        public int getOrder() { return order; }
        public String getImg() { return img; }
        public String getMsg() { return msg; }
    }

    public static class InfoBean {
        private boolean is_additional;
        private String image = "", dailyShell = "", chargeAssign = "", day = "";

        public boolean isIs_additional() { return is_additional; }
        public String getImage() { return image; }
        public String getDailyShell() { return dailyShell; }
        public String getChargeAssign() { return chargeAssign; }
        public String getDay() { return day; }
    }

    public LuckyPanResult() {
    }

    @Override
    public int describeContents() { return 0; }

    /** travels as the server's JSON */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(com.quararen.json.JsonUtil.toJson(this));
    }

    public static final Creator<LuckyPanResult> CREATOR = new Creator<LuckyPanResult>() {
        @Override
        public LuckyPanResult createFromParcel(Parcel in) {
            return com.quararen.json.JsonUtil.fromJson(in.readString(), LuckyPanResult.class);
        }

        @Override
        public LuckyPanResult[] newArray(int size) { return new LuckyPanResult[size]; }
    };
}
