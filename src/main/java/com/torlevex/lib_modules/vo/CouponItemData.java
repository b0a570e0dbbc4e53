/*
 * Holds one coupon's name and date and carries them through a Parcel, reading them back in the
 * same order they are written.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coupon of the member info ("coupon_info.item"): its name and date, carried in CouponData's list.
 */
public class CouponItemData implements Parcelable {
    private String coupon_name;
    private String coupon_date;

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_date(String coupon_date) {
        this.coupon_date = coupon_date;
    }

    /**
     * The context is not used, and both fields stay null until the setters run.
     */
    public CouponItemData(Context context) {
    }

    /**
     * Reads the name and then the date, which is the order writeToParcel writes them; swapping
     * either side would swap the two values.
     */
    public CouponItemData(Parcel in) {
        coupon_name = in.readString();
        coupon_date = in.readString();
    }

    /**
     * Parcel looks this up to rebuild the object, for example when a list of coupons is read back
     * from an intent extra.
     */
    public static final Creator<CouponItemData> CREATOR = new Creator<CouponItemData>() {
        public CouponItemData createFromParcel(Parcel in) {
            return new CouponItemData(in);
        }

        public CouponItemData[] newArray(int size) {
            return new CouponItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coupon_name);
        dest.writeString(coupon_date);
    }
}
