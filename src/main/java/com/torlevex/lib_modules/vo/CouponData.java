/*
 * Holds a coupon list of CouponItemData plus three count strings, and carries the list between
 * Android components as a Parcelable. Only items crosses the parcel: writeToParcel writes it as a
 * typed list and the Parcel constructor reads it back with CouponItemData.CREATOR, so the three
 * count fields are null after a round trip.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CouponData implements Parcelable {
    private String new_cnt;
    private String cnt;
    private String  near_cnt;

    public String getNew_cnt() {
        return new_cnt;
    }

    public void setNew_cnt(String new_cnt) {
        this.new_cnt = new_cnt;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getNear_cnt() {
        return near_cnt;
    }

    public void setNear_cnt(String near_cnt) {
        this.near_cnt = near_cnt;
    }

    public ArrayList<CouponItemData> getItems() {
        return items;
    }

    public void setItems(ArrayList<CouponItemData> items) {
        this.items = items;
    }

    private ArrayList<CouponItemData> items ;

    private Context mContext = null;
    /**
     * This constructor leaves items null, so getItems returns null until setItems is called.
     */
    public CouponData(Context context){
        mContext = context;
    }

    public CouponData(Parcel in) {
        items = new ArrayList<CouponItemData>();
        in.readTypedList(items, CouponItemData.CREATOR);
    }


    /**
     * Android looks up this static field by name when unparceling, so it must stay public and be
     * named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        public CouponData createFromParcel(Parcel in) {
            return new CouponData(in);
        }

        public CouponData[] newArray(int size) {
            return new CouponData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }
}
