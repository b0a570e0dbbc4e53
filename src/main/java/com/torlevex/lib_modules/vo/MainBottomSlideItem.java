/*
 * Describes one main bottom slide entry (its kind, title, image, URL, target, piriority, ts_s,
 * ts_e and title roll time) and carries it three ways: as Parcelable fields, as ContentValues
 * keyed by MainBottomSlideTable columns, and as an IBannerData whose sort value is the piriority.
 * The Parcel constructor and writeToParcel must keep the same field order and types, because a
 * parcel holds no field names. The item has no directory of its own, so it overrides the
 * IBannerData file methods with empty or null results.
 */
package com.torlevex.lib_modules.vo;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlevex.lib_modules.db.MainBottomSlideTable;
import com.torlevex.lib_modules.inf.IBannerData;

public class MainBottomSlideItem extends IBannerData implements Parcelable {
    public static int SLIDE_KIND_TOP = 0;
    public static int SLIDE_KIND_EVENT = 1;
    private int kind;
    private String title;
    private String img;
    private String url;
    private int target;
    private int piriority ;
    private long ts_s ;
    private long ts_e ;
    private int title_roll_time;
    /**
     * Set only by the Context constructor. It is neither parceled nor stored, so an unparceled
     * item has mContext null.
     */
    private Context mContext = null;


    public MainBottomSlideItem(Context context){
        mContext = context;
    }
    /**
     * Reads in exactly the order writeToParcel writes: kind, title, img, url, target, piriority,
     * ts_s, ts_e, then title_roll_time. Moving one read shifts every later value into the wrong
     * field.
     */
    public MainBottomSlideItem(Parcel parcel){
        setKind(parcel.readInt());
        setTitle(parcel.readString());
        setImg(parcel.readString());
        setUrl(parcel.readString());
        setTarget(parcel.readInt());
        setPiriority(parcel.readInt());
        setTs_s(parcel.readLong());
        setTs_e(parcel.readLong());
        setTitle_roLl_time(parcel.readInt());
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getPiriority() {
        return piriority;
    }

    public void setPiriority(int piriority) {
        this.piriority = piriority;
    }

    public long getTs_s() {
        return ts_s;
    }

    public void setTs_s(long ts_s) {
        this.ts_s = ts_s;
    }

    public long getTs_e() {
        return ts_e;
    }

    public void setTs_e(long ts_e) {
        this.ts_e = ts_e;
    }

    public int getTitle_roLl_time() {
        return title_roll_time;
    }

    public void setTitle_roLl_time(int title_roLl_time) {
        this.title_roll_time = title_roLl_time;
    }

    /**
     * All nine fields go into ContentValues; ts_s and ts_e are put as long values and the other
     * numbers as int.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(MainBottomSlideTable.COL_TITLE, title);
        values.put(MainBottomSlideTable.COL_IMG, img);
        values.put(MainBottomSlideTable.COL_URL, url);
        values.put(MainBottomSlideTable.COL_TARGET, target);
        values.put(MainBottomSlideTable.COL_PRIORITY, piriority);
        values.put(MainBottomSlideTable.COL_TS_S, ts_s);
        values.put(MainBottomSlideTable.COL_TS_E, ts_e);
        values.put(MainBottomSlideTable.COL_KIND, kind);
        values.put(MainBottomSlideTable.COL_ROLL_TIME, title_roll_time);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel format that the Parcel constructor reads.
        // title, img and url may be null, since writeString accepts null.
        dest.writeInt(kind);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeInt(target);
        dest.writeInt(piriority);
        dest.writeLong(ts_s);
        dest.writeLong(ts_e);
        dest.writeInt(title_roll_time);
    }

    public static final Creator CREATOR = new Creator() {
        public MainBottomSlideItem createFromParcel(Parcel in) {
            return new MainBottomSlideItem(in);
        }

        public MainBottomSlideItem[] newArray(int size) {
            return new MainBottomSlideItem[size];
        }
    };

    /**
     * Does nothing, because an item keeps no directory path; deleteAll below is empty for the same
     * reason.
     */
    @Override
    public void load(Context context) {

    }

    @Override
    public void deleteAll() {

    }

    /**
     * Turns piriority into its decimal string, e.g. a piriority of 12 gives "12". Callers that
     * sort on this value therefore receive text, not a number.
     */
    @Override
    public String getSortData() {
        return String.valueOf(this.piriority);
    }

    /**
     * Both file queries return null rather than an empty array, so callers must check for null.
     */
    @Override
    public String[] getFileNames() {
        return null;
    }

    @Override
    public String[] getFilePath() {
        return null;
    }
}
