/*
 * Holds one special dialog entry, with its type, ad_ch, evt_no, image path, link, target, expiry
 * and image size, and makes it Parcelable so it can travel in a Parcel. The nested classes hold
 * string keys and int values as constants. writeToParcel and readFromParcel move the nine fields
 * in one fixed order, which CREATOR relies on to rebuild an instance.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class Data_specialDialog implements Parcelable {
	public static final class SCHEMA {
		public static final String DATA 	= "special_dailog_data";
	}
	
	public static final class INTENTDATA {
		public static final String TARGET	= "target";
		public static final String URL 		= "url";
	}
	
	public static final class TYPE {
		public static final String EVENTDIALOG	= "start";
		public static final String EXITDIALOG 	= "end";
	}
	
	public static final class TAGET {	// 링크 방식
		public static final int	MAINWEB 	= 1;	// 작은내부
		public static final int	PUBLICWEB 	= 2;	// 큰내부
		public static final int	OUTWEB 		= 3;	// 외부
	}
	
	public static final class ISSHOW {
		public static final int	SHOW 	= 1;	// -- 보여주기
		public static final int	HIDE 	= 2;	// -- 보여주기 않기
	}
	
	private String	dialogType;
	private int		ad_ch;	
	private int		evt_no;	
	private String	img;	// 이미지 파일 경로
	private String	url;	// 홍보 클릭시 이동할 웹
	private int		target;	// 홍보 클릭시(이 속성값은 웹 페이지를 가지고 올 때 사용함)
	private int		expire;	// 홍보 이벤트(ad_ch+evt_no)가 끝나는 시간, 이 시간을 넘어서면 화면에 보여지면 안됨
	/**
	 * Left at 0 when the no-argument constructor is used and no setter is called.
	 */
	private int 	width 	= 0;	// 이벤트 이미지 너비
	private int 	height 	= 0;	// 이벤트 이미지 높이
	
	public Data_specialDialog(){
		
	}
	
	/**
	 * Used by CREATOR; reads the fields back in the order writeToParcel wrote them.
	 */
	public Data_specialDialog(Parcel src){
		readFromParcel(src);
	}
	
	public Data_specialDialog(String dialogType, int ad_ch, int evt_no, String img,
			String url, int target, int expire, int width, int height){
		setDialogType(dialogType);
		setAd_ch(ad_ch);
		setEvt_no(evt_no);
		setImg(img);
		setUrl(url);
		setTarget(target);
		setExpire(expire);
		setWidth(width);
		setHeight(height);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns it as null, so dialogType, img and url
		// may come back null.
		dest.writeString(getDialogType());	
		dest.writeInt(getAd_ch());	
		dest.writeInt(getEvt_no());	
		dest.writeString(getImg());
		dest.writeString(getUrl());	
		dest.writeInt(getTarget());	
		dest.writeInt(getExpire());	
		dest.writeInt(getWidth());	
		dest.writeInt(getHeight());	
	}
	
	private void readFromParcel(Parcel src) {
		setDialogType(src.readString());	
		setAd_ch(src.readInt());	
		setEvt_no(src.readInt());	
		setImg(src.readString());	
		setUrl(src.readString());	
		setTarget(src.readInt());	
		setExpire(src.readInt());	
		setWidth(src.readInt());	
		setHeight(src.readInt());	
	}
	
	/**
	 * The framework uses this to rebuild instances, and arrays of them, when unparcelling.
	 */
	public static final Parcelable.Creator<Data_specialDialog> CREATOR = new Creator<Data_specialDialog>() {

		@Override
		public Data_specialDialog[] newArray(int size) {
			return new Data_specialDialog[size];
		}

		@Override
		public Data_specialDialog createFromParcel(Parcel source) {
			return new Data_specialDialog(source);
		}
	};

	public int getAd_ch() {
		return ad_ch;
	}

	public void setAd_ch(int ad_ch) {
		this.ad_ch = ad_ch;
	}

	public int getEvt_no() {
		return evt_no;
	}

	public void setEvt_no(int evt_no) {
		this.evt_no = evt_no;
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

	public int getExpire() {
		return expire;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public String getDialogType() {
		return dialogType;
	}

	public void setDialogType(String dialogType) {
		this.dialogType = dialogType;
	}

	@Override
	public String toString() {
		// Output begins with "{" and ends with "\n}", and prints w and h before expire, an order
		// different from the parcel's.
		StringBuilder sb = new StringBuilder();
		sb.append("dialogType :" + dialogType + "\n");
		sb.append("ad_ch :" + ad_ch + "\n");
		sb.append("evt_no :" + evt_no + "\n");
		sb.append("img :" + img + "\n");
		sb.append("url :" + url + "\n");
		sb.append("target :" + target + "\n");
		sb.append("w :" + width + "\n");
		sb.append("h :" + height + "\n");
		sb.append("expire :" + expire + "\n}");
		return "{" + sb.toString();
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
}
