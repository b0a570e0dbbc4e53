/*
 * Describes one banner of a special dialog with plain getters and setters: an event number, start
 * and end date strings, an image string, a colour string, int width and height, a url, an int
 * target and a v string. It is parcelled on its own and also as the typed list inside
 * Data_specialDialog_V2, so its write and read methods must keep the same ten-field order.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class Data_specialDialog_V2_Banner implements Parcelable {

    private int evtNo;
    private String sDate;
    private String eDate;
    private String img;
    private String color;
    private int width;
    private int height;
    private String url;
    private int target;
    private String v;

    public int getEvtNo() {
        return evtNo;
    }

    public void setEvtNo(int evtNo) {
        this.evtNo = evtNo;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns an empty string instead of null so callers can use the colour without a null check.
     * Because writeToParcel goes through this getter, a banner with no colour comes back from a
     * parcel with "" rather than null.
     */
    public String getColor() {
        if(color == null){
            return "";
        }
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public Data_specialDialog_V2_Banner(Parcel parcel) {
        readFromParcel(parcel);
    }

    public Data_specialDialog_V2_Banner() {

    }

    /**
     * Sets every field through its setter, in the same order the parcel methods use.
     */
    public Data_specialDialog_V2_Banner(int evtNo, String sDate, String eDate, String img, String color, int width, int height, String url, int target, String v) {
        setEvtNo(evtNo);
        setsDate(sDate);
        seteDate(eDate);
        setImg(img);
        setColor(color);
        setWidth(width);
        setHeight(height);
        setUrl(url);
        setTarget(target);
        setV(v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getEvtNo());
        dest.writeString(getsDate());
        dest.writeString(geteDate());
        dest.writeString(getImg());
        dest.writeString(getColor());
        dest.writeInt(getWidth());
        dest.writeInt(getHeight());
        dest.writeString(getUrl());
        dest.writeInt(getTarget());
        dest.writeString(v);
    }

    /**
     * Mirrors writeToParcel; any difference in order or type would shift every later field.
     */
    private void readFromParcel(Parcel in) {
        setEvtNo(in.readInt());
        setsDate(in.readString());
        seteDate(in.readString());
        setImg(in.readString());
        setColor(in.readString());
        setWidth(in.readInt());
        setHeight(in.readInt());
        setUrl(in.readString());
        setTarget(in.readInt());
        setV(in.readString());
    }

    /**
     * Used by readTypedList in Data_specialDialog_V2, as well as by the system for single banners.
     */
    public static final Creator<Data_specialDialog_V2_Banner> CREATOR = new Creator<Data_specialDialog_V2_Banner>() {
        public Data_specialDialog_V2_Banner[] newArray(int size) {
            return new Data_specialDialog_V2_Banner[size];
        }

        public Data_specialDialog_V2_Banner createFromParcel(Parcel in) {
            return new Data_specialDialog_V2_Banner(in);
        }
    };
}
