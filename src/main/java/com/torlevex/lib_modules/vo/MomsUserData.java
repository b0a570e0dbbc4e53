/*
 * Stores a member's login credentials and two profile options in preferences through
 * PreferenceWrapper, and separately holds a set of profile fields plus a CouponData that can be
 * passed through a Parcel. The preference methods use the context given to the Context
 * constructor. An instance rebuilt from a Parcel has no context and carries only the profile
 * fields and coupon. Stored preference values and the in-memory fields are independent: setters
 * never write preferences, and preference writes never change the fields.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.utils.PreferenceWrapper;

public class MomsUserData implements Parcelable {
	/**
	 * Preference keys; renaming any of them leaves values saved under the old key unread.
	 */
	private static final String ID = "moms_id";
	private static final String PASSWORD = "moms_passwd";
	private static final String TOKEN = "moms_token";
	private static final String NICKNAME = "moms_nickname";
	private static final String PROFILE_IMG_PATH = "moms_profile_img_path";

	/**
	 * Set only by the Context constructor and used by every preference method.
	 */
	private Context mContext = null;
	/**
	 * Every field is kept as a String exactly as set, including the counts and points; none is
	 * parsed.
	 */
	private String my_id, mem_id, relation, level, name, nickname, email, phone, profile_image, glovepoint, bookpoint, fri2_cnt, fri3_cnt, addr1, addr2;
	private CouponData coupon;

    public MomsUserData(Context context) {
    	this.mContext = context;
    }
    
    /**
     * Fields are read in the same order writeToParcel writes them. Adding or moving a field means
     * changing both methods at the same position, or later values land in the wrong fields.
     */
    public MomsUserData(Parcel in) {
    	my_id = in.readString();
    	mem_id = in.readString();
    	relation = in.readString();
    	level = in.readString();
    	name = in.readString();
    	nickname = in.readString();
    	email = in.readString();
    	phone = in.readString();
    	profile_image = in.readString();
    	glovepoint = in.readString();
    	bookpoint = in.readString();
    	fri2_cnt = in.readString();
    	fri3_cnt = in.readString();
    	addr1 = in.readString();
    	addr2 = in.readString();
    	// The CouponData class loader is passed so the nested parcelable can be created; a null
    	// coupon written by writeToParcel comes back as null.
    	coupon = (CouponData)(in.readParcelable(CouponData.class.getClassLoader()));
    }
    
    /**
     * Saves id, password and token together; nickname and profile image path are saved apart, by
     * writeOption.
     */
    public void write(String id, String password, String token) {
    	PreferenceWrapper.putString(mContext, ID, id);
    	PreferenceWrapper.putString(mContext, PASSWORD, password);
    	PreferenceWrapper.putString(mContext, TOKEN, token);
    }
    
    public void writeOption(String nickname, String profileImgPath) {
    	PreferenceWrapper.putString(mContext, NICKNAME, nickname);
    	PreferenceWrapper.putString(mContext, PROFILE_IMG_PATH, profileImgPath);
    }
    
    /**
     * The login state depends only on the stored id: any non-empty id counts as logged in, and a
     * missing key reads as "" through the default.
     */
    public boolean isLogin() {
    	return !PreferenceWrapper.getString(mContext, ID, "").equals("");
    }
    
    public String getPrefId() {
    	return PreferenceWrapper.getString(mContext, ID, "");
    }
    
    public String getPrefPassword() {
    	return PreferenceWrapper.getString(mContext, PASSWORD, "");
    }

    /**
     * Replaces only the token and leaves the stored id and password as they are.
     */
    public void setPrefToken(String token) {
    	PreferenceWrapper.putString(mContext, TOKEN, token);
    }

    public String getPrefToken() {
    	return PreferenceWrapper.getString(mContext, TOKEN, "");
    }
    
    public String getPrefNickName() {
    	return PreferenceWrapper.getString(mContext, NICKNAME, "");
    }
    
    public String getPrefProfileImgPath() {
    	return PreferenceWrapper.getString(mContext, PROFILE_IMG_PATH, "");
    }

    /**
     * Clears all five keys by writing empty strings rather than removing them, so isLogin returns
     * false and every getPref method returns "" afterwards.
     */
    public void drop() {
    	PreferenceWrapper.putString(mContext, ID, "");
    	PreferenceWrapper.putString(mContext, PASSWORD, "");
    	PreferenceWrapper.putString(mContext, TOKEN, "");
    	PreferenceWrapper.putString(mContext, NICKNAME, "");
    	PreferenceWrapper.putString(mContext, PROFILE_IMG_PATH, "");
    }
    
    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }
    
    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }
    
    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
    
    public String getGlovepoint() {
        return glovepoint;
    }

    public void setGlovepoint(String glovepoint) {
        this.glovepoint = glovepoint;
    }
    
    public String getBookpoint() {
        return bookpoint;
    }

    public void setBookpoint(String bookpoint) {
        this.bookpoint = bookpoint;
    }

    public String getFri2_cnt() {
        return fri2_cnt;
    }

    public void setFri2_cnt(String fri2_cnt) {
        this.fri2_cnt = fri2_cnt;
    }
    
    public String getFri3_cnt() {
        return fri3_cnt;
    }

    public void setFri3_cnt(String fri3_cnt) {
        this.fri3_cnt = fri3_cnt;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }
    
    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }
    
    public CouponData getCoupons() {
		return coupon;
	}

	public void setCoupons(CouponData coupons) {
		this.coupon = coupons;
	}

	@Override
    public int describeContents() {
        return 0;
    }

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
		public Object createFromParcel(Parcel in) {
            return new MomsUserData(in);
        }

        @Override
		public Object[] newArray(int size) {
            return new MomsUserData[size];
        }
    };

    @Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(my_id);
    	dest.writeString(mem_id);
    	dest.writeString(relation);
    	dest.writeString(level);
    	dest.writeString(name);
    	dest.writeString(nickname);
    	dest.writeString(email);
    	dest.writeString(phone);
    	dest.writeString(profile_image);
    	dest.writeString(glovepoint);
    	dest.writeString(bookpoint);
    	dest.writeString(fri2_cnt);
    	dest.writeString(fri3_cnt);
    	dest.writeString(addr1);
    	dest.writeString(addr2);
    	// The coupon goes last, after the fifteen strings, which matches the Parcel constructor.
    	dest.writeParcelable(this.coupon, flags);
    }
}
