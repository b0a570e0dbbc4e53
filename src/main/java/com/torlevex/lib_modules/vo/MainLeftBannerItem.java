/*
 * Describes one left drawer banner (its image, URL, target, and image width and height) and
 * carries it as a Parcelable and as ContentValues keyed by MainLeftBannerTable columns. Unlike the
 * slide item, it does not extend IBannerData, so it has no sort value or file methods. The Parcel
 * constructor reads the five fields in the same order that writeToParcel writes them.
 */
package com.torlevex.lib_modules.vo;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.db.MainLeftBannerTable;

public class MainLeftBannerItem implements Parcelable {
    private String img;
    private String url;
    private int target;
    private int  imgWidth;
    /**
     * The name is spelled imgHegith throughout the getter, setter and parcel code; it maps to the
     * COL_IMG_HEIGHT column.
     */
    private int imgHegith;

    /**
     * Set only by the Context constructor and not written to the parcel, so it is null on an
     * unparceled item.
     */
    private Context mContext = null;
    public MainLeftBannerItem(Context context){
        mContext = context;
    }
    /**
     * The order must match writeToParcel: two strings, then target, width and height as ints.
     * Swapping the width and height reads here would swap the values silently, since both are int.
     */
    public MainLeftBannerItem(Parcel parcel){
        setImg(parcel.readString());
        setUrl(parcel.readString());
        setTarget(parcel.readInt());
        setImgWidth(parcel.readInt());
        setImgHegith(parcel.readInt());
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHegith() {
        return imgHegith;
    }

    public void setImgHegith(int imgHegith) {
        this.imgHegith = imgHegith;
    }

    /**
     * Width and height default to 0 when never set, so a row can be stored with zero dimensions.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(MainLeftBannerTable.COL_IMG, img);
        values.put(MainLeftBannerTable.COL_URL, url);
        values.put(MainLeftBannerTable.COL_TARGET, target);
        values.put(MainLeftBannerTable.COL_IMG_WIDTH, imgWidth);
        values.put(MainLeftBannerTable.COL_IMG_HEIGHT, imgHegith);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(url);
        dest.writeInt(target);
        dest.writeInt(imgWidth);
        dest.writeInt(imgHegith);
    }

    /**
     * The readTypedList calls in both left drawer banner classes use this creator to rebuild each
     * element.
     */
    public static final Creator CREATOR = new Creator() {
        public MainLeftBannerItem createFromParcel(Parcel in) {
            return new MainLeftBannerItem(in);
        }

        public MainLeftBannerItem[] newArray(int size) {
            return new MainLeftBannerItem[size];
        }
    };
}
