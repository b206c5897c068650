/*
 * Holds one live room's display and stream data and moves it between Android components as a
 * Parcelable. The Parcel constructor reads sixteen values in exactly the order writeToParcel
 * writes them; Host and Lbs travel through writeSerializable, which is why both implement
 * Serializable. Booleans cross as 1 or 0 ints, and a null smallSteamurl is written as an empty
 * list.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live room as the room lists hand it on.
 */
public class LiveModel implements Parcelable {
    /** the room's anchor */
    public static class Host implements Serializable {
        private String uid;
        private String username;
        private String avatar;

        public String getUid() { return uid; }

        public String getUsername() { return username; }

        public String getAvatar() { return avatar; }
    }

    /** where the anchor is */
    public static class Lbs implements Serializable {
        private String address;

        public String getAddress() { return address; }
    }

    private String cover;
    private String coverFrame;
    private String avRoomId;
    private String createTime;
    private Host host;
    private Lbs lbs;
    private boolean isSecret;
    private String steamurl;
    private List<String> smallSteamurl;
    private String watchCount;
    private String online_live;
    private int is_push;
    private int is_on_pk;
    private int red_package_num;
    private boolean gold;
    /**
     * goldPosition starts at -1 for a new instance; a parceled copy takes whatever int was
     * written, so -1 survives the round trip.
     */
    private int goldPosition = -1;

    public LiveModel() {
    }

    /**
     * Must stay in step with writeToParcel: adding or reordering a field in one without the other
     * shifts every later read onto the wrong value.
     */
    protected LiveModel(Parcel in) {
        cover = in.readString();
        coverFrame = in.readString();
        avRoomId = in.readString();
        createTime = in.readString();
        // The cast throws ClassCastException if the Parcel holds a different Serializable at this
        // position; a written null reads back as null.
        host = (Host) in.readSerializable();
        lbs = (Lbs) in.readSerializable();
        isSecret = in.readInt() == 1;
        steamurl = in.readString();
        // Rebuilds the written strings as a new ArrayList; since writeToParcel replaces a null
        // list with an empty one, a null smallSteamurl comes back empty.
        smallSteamurl = in.createStringArrayList();
        watchCount = in.readString();
        online_live = in.readString();
        is_push = in.readInt();
        is_on_pk = in.readInt();
        red_package_num = in.readInt();
        gold = in.readInt() == 1;
        goldPosition = in.readInt();
    }

    public String getCover() { return cover; }

    public void setCover(String cover) { this.cover = cover; }

    /** the room's moving cover (webp) */
    public String getCoverFrame() { return coverFrame; }

    public String getAvRoomId() { return avRoomId; }

    public String getCreateTime() { return createTime; }

    public Host getHost() { return host; }

    /**
     * Returns a fresh empty Lbs when none is set, so callers get a non-null object whose
     * getAddress is null; that fresh object is not stored.
     */
    public Lbs getLbs() { return lbs == null ? new Lbs() : lbs; }

    /** the room asks for a password */
    public boolean isSecret() { return isSecret; }

    public String getSteamurl() { return steamurl; }

    public void setSteamurl(String steamurl) { this.steamurl = steamurl; }

    /** the room's low-resolution stream addresses */
    public List<String> getSmallSteamurl() { return smallSteamurl; }

    public String getWatchCount() { return watchCount; }

    /** "1" while the anchor is live */
    public String getOnline_live() { return online_live; }

    /** 1 while the anchor is pushing a stream */
    public int getIs_push() { return is_push; }

    /** 1 during a PK battle */
    public int getIs_on_pk() { return is_on_pk; }

    public int getRed_package_num() { return red_package_num; }

    /** a gold anchor: pinned into the hot list */
    public boolean isGold() { return gold; }

    /**
     * Same value as isGold, under a get-prefixed name.
     */
    public boolean getGold() { return gold; }

    public void setGold(boolean gold) { this.gold = gold; }

    /** the hot list position a gold anchor is pinned to (1 or 2), -1 for none */
    public int getGoldPosition() { return goldPosition; }

    public void setGoldPosition(int goldPosition) { this.goldPosition = goldPosition; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(coverFrame);
        dest.writeString(avRoomId);
        dest.writeString(createTime);
        dest.writeSerializable(host);
        dest.writeSerializable(lbs);
        dest.writeInt(isSecret ? 1 : 0);
        dest.writeString(steamurl);
        dest.writeStringList(smallSteamurl == null ? new ArrayList<>() : smallSteamurl);
        dest.writeString(watchCount);
        dest.writeString(online_live);
        dest.writeInt(is_push);
        dest.writeInt(is_on_pk);
        dest.writeInt(red_package_num);
        dest.writeInt(gold ? 1 : 0);
        dest.writeInt(goldPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild LiveModel instances, and arrays of
     * them, from a Parcel.
     */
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
