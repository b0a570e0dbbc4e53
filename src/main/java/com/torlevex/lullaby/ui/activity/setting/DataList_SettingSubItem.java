/*
 * Holds one shared, lazily created list of setting sub-items that callers fill, read and reset
 * through the single instance from getInstance. The add, remove and clear methods return the size
 * after the change, so a caller gets the new count without a second call.
 */
package com.torlevex.lullaby.ui.activity.setting;

import java.util.ArrayList;

public class DataList_SettingSubItem {

    private static DataList_SettingSubItem instance 			=	null;
    private	ArrayList<Data_SettingSubItem> list	 				=	new ArrayList<Data_SettingSubItem>();

    /**
     * Values for each item's check flag. The check-item row shows a box as checked only when the
     * flag is exactly "1".
     */
    public static final String CHECK							=	"1";
    public static final String UNCHECK							=	"0";

    public static final int SLEEPMODEINDEX						=	3;

    public static final int TYPE0                               =   0;
    public static final int TYPE1                               =   1;
    public static final int TYPE2                               =   2;

    private DataList_SettingSubItem() {
        // Exists only to defeat instantiation.
    }

    public static DataList_SettingSubItem getInstance() {
        if(instance == null) {
            instance = new DataList_SettingSubItem();
        }
        return instance;
    }

    public ArrayList<Data_SettingSubItem> getList() {
        return list;
    }

    public void setList(ArrayList<Data_SettingSubItem> list) {
        // Replaces the held reference without copying it, so later changes made through the passed
        // list also show up here.
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public int add(Data_SettingSubItem data) {
        list.add(data);
        return size();
    }

    public int remove(int pos) {
        // A position outside 0 to size()-1 makes ArrayList throw IndexOutOfBoundsException.
        list.remove(pos);
        return size();
    }

    public int remove(Data_SettingSubItem data) {
        list.remove(data);
        return size();
    }

    public Data_SettingSubItem get(int pos) {
        return list.get(pos);
    }

    public int clear() {
        if(size() > 0)
            list.clear();
        return size();
    }

}
