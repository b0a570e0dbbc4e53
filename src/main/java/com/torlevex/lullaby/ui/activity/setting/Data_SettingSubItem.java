package com.torlevex.lullaby.ui.activity.setting;

/**
 * 설정 리스트의 한 항목 (PushActivity의 체크 행).
 * isCheck는 "1"(체크) 또는 "0"(해제)이고, type은 PushActivity가 저장할 설정 항목을 구분한다.
 */
public class Data_SettingSubItem {

    private int position;
    private String isCheck;
    private String title;
    private int type;

    public Data_SettingSubItem(int position, String isCheck, String title, int type) {
        this.position = position;
        this.isCheck = isCheck;
        this.title = title;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getIsCheck() {
        return isCheck;
    }

    /**
     * Only isCheck can change. It stays a "1"/"0" string, not a boolean.
     */
    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
