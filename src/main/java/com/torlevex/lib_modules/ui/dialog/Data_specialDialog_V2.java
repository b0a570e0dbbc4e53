/*
 * Holds one special dialog's settings (a dialog type, three int values, an id, a type string, a
 * mode string and an ordered list of banners) and carries them between Android components as a
 * Parcelable. The eight-argument constructor and the setters fill it. writeToParcel and the Parcel
 * constructor copy the same fields in one fixed order, with the banner list last, and hand each
 * banner to Data_specialDialog_V2_Banner's own parcel code. The nested classes only hold named
 * constants.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class Data_specialDialog_V2 implements Parcelable {

    /**
     * Nested holder classes that group constant keys and codes by name; none of this class's own
     * methods read them.
     */
    public final static class SCHEMA {
        public final static String DATA = "special_dailog_data";
    }

    public final static class INTENTDATA {
        public final static String TARGET = "target";
        public final static String URL = "url";
    }

    public final static class ISSHOW {
        public final static int SHOW = 1;
        public final static int HIDE = 2;
    }

    public final static class TYPE {
        public final static String EVENTDIALOG = "start";
        public final static String EXITDIALOG = "end";
    }

    public final static class TAGET {
        public final static int MAINWEB    = 1;
        public final static int PUBLICWEB  = 2;
        public final static int OUTWEB     = 3;
    }

    /**
     * Turns the string id into a number and returns 0 whenever parsing throws, for a null or
     * non-numeric id; for example "42" gives 42 and "4a" gives 0.
     */
    public int getEvt_no() {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {}
        return 0;
    }

    private String dialogType;
    private int loopts;
    private int adCk;
    private int expire;
    private String id;
    private String type;
    private String smode;
    /**
     * Starts as an empty list, so readFromParcel can fill it in place and the banner methods never
     * meet a null list.
     */
    private ArrayList<Data_specialDialog_V2_Banner> banner_list = new ArrayList<>();

    public int getLoopts() {
        return loopts;
    }

    public void setLoopts(int loopts) {
        this.loopts = loopts;
    }

    public int getAdCk() {
        return adCk;
    }

    public void setAdCk(int adCk) {
        this.adCk = adCk;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmode() {
        return smode;
    }

    public void setSmode(String smode) {
        this.smode = smode;
    }

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Copies the list into a new array of exactly its size, so changing the array does not change
     * the list, although the banner objects themselves are shared.
     */
    public Data_specialDialog_V2_Banner[] getBannerList() {
        return banner_list.toArray(new Data_specialDialog_V2_Banner[banner_list.size()]);
    }

    public void clearBannerList() {
        banner_list.clear();
    }

    public void addBanner(Data_specialDialog_V2_Banner banner) {
        this.banner_list.add(banner);
    }

    /**
     * Replaces the whole list with the array's elements in their order; the array itself must not
     * be null.
     */
    public void setBanner(Data_specialDialog_V2_Banner[] list) {
        banner_list.clear();
        banner_list.addAll(Arrays.asList(list));
    }

    public Data_specialDialog_V2(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDialogType());
        dest.writeInt(getLoopts());
        dest.writeInt(getAdCk());
        dest.writeInt(getExpire());
        dest.writeString(getId());
        dest.writeString(getType());
        dest.writeString(getSmode());
        dest.writeTypedList(banner_list);
    }

    public Data_specialDialog_V2(Parcel parcel) {
        readFromParcel(parcel);
    }

    public Data_specialDialog_V2(String dialogType, int loopts, int adCk, int expire, String id, String type, String smode, Data_specialDialog_V2_Banner[] banner) {
        setDialogType(dialogType);
        setLoopts(loopts);
        setAdCk(adCk);
        setExpire(expire);
        setId(id);
        setType(type);
        setSmode(smode);
        setBanner(banner);
    }

    /**
     * Reads in the same order as writeToParcel. readTypedList appends into the existing
     * banner_list through the banner CREATOR, which is why that field is initialised where it is
     * declared.
     */
    private void readFromParcel(Parcel in) {
        setDialogType(in.readString());
        setLoopts(in.readInt());
        setAdCk(in.readInt());
        setExpire(in.readInt());
        setId(in.readString());
        setType(in.readString());
        setSmode(in.readString());
        in.readTypedList(banner_list, Data_specialDialog_V2_Banner.CREATOR);
    }

    /**
     * Required by the Parcelable contract; the system uses it to rebuild single instances and
     * arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<Data_specialDialog_V2> CREATOR = new Parcelable.Creator<Data_specialDialog_V2>() {
        public Data_specialDialog_V2[] newArray(int size) {
            return new Data_specialDialog_V2[size];
        }

        public Data_specialDialog_V2 createFromParcel(Parcel in) {
            return new Data_specialDialog_V2(in);
        }
    };
}
