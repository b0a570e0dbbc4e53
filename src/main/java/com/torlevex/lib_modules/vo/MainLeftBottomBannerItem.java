/*
 * Carries one bottom banner entry as plain fields and converts it either to a Parcel or to
 * ContentValues keyed by column names. The Parcel constructor and writeToParcel must keep the same
 * field order: five strings, then target and loopts as ints. The Context is set only by one
 * constructor, and no method here reads it.
 */
package com.torlevex.lib_modules.vo;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class MainLeftBottomBannerItem implements Parcelable {
	private Context mContext = null;
    private String img, url, sdate, edate, v;
    private int target, loopts;
    
    public MainLeftBottomBannerItem(Context context) {
    	this.mContext = context;
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field. mContext stays null for objects built this way.
     */
    public MainLeftBottomBannerItem(Parcel in) {
    	img = in.readString();
    	url = in.readString();
    	sdate = in.readString();
    	edate = in.readString();
    	v = in.readString();
    	target = in.readInt();
    	loopts = in.readInt();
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
    
    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }
    
    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }
    
    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
    
    public int getLoopts() {
        return loopts;
    }

    public void setLoopts(int loopts) {
        this.loopts = loopts;
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
		public Object createFromParcel(Parcel in) {
            return new MainLeftBottomBannerItem(in);
        }

        @Override
		public Object[] newArray(int size) {
            return new MainLeftBottomBannerItem[size];
        }
    };
    
    /**
     * Keys match the field names; target and loopts go in as integers, and a null string is stored
     * as a null value under its key.
     */
    public ContentValues getContentValue() {
        ContentValues initValues = new ContentValues();
        initValues.put("img", this.img);
		initValues.put("url", this.url);
		initValues.put("sdate", this.sdate);
		initValues.put("edate", this.edate);
		initValues.put("v", this.v);
		initValues.put("target", this.target);
		initValues.put("loopts", this.loopts);
    	return initValues;        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(sdate);
        dest.writeString(edate);
        dest.writeString(v);
        dest.writeInt(target);
        dest.writeInt(loopts);
    }
}
