/*
 * Carries one top banner entry with image, link, hits and target values, and converts it to a
 * Parcel or to ContentValues. The Parcel constructor must read fields in the same order
 * writeToParcel writes them: img, url, hits, then target. The Context passed to the other
 * constructor is kept, but no method here reads it.
 */
package com.torlevex.lib_modules.vo;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class MainLeftTopBannerItem implements Parcelable {
	private Context mContext = null;
    private String img, url, hits;
    private int target;
    
    public MainLeftTopBannerItem(Context context) {
    	this.mContext = context;
    }
    
    /**
     * The order must mirror writeToParcel; hits travels as a string, not an int, so both sides
     * have to treat it the same way.
     */
    public MainLeftTopBannerItem(Parcel in) {
    	img = in.readString();
    	url = in.readString();
    	hits = in.readString();
    	target = in.readInt();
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

    public void setTarget(int number) {
        this.target = number;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String number) {
        this.hits = number;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
		public Object createFromParcel(Parcel in) {
            return new MainLeftTopBannerItem(in);
        }

        @Override
		public Object[] newArray(int size) {
            return new MainLeftTopBannerItem[size];
        }
    };
    
    /**
     * Only target is stored as an integer; hits keeps its string form in the values.
     */
    public ContentValues getContentValue() {
        ContentValues initValues = new ContentValues();
        initValues.put("img", this.img);
		initValues.put("url", this.url);
		initValues.put("hits", this.hits);
		initValues.put("target", this.target);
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
        dest.writeString(hits);
        dest.writeInt(target);
    }
}
