package com.torlevex.support.library.data;

/**
 * What the family apps share about the user (member level, MomsDiary install, login, use and diary
 * dates, the baby's birth date). Each value is "NA" while unknown.
 */
public class MomsSharedData {
    /**
     * "NA" marks an unknown value. No getter here ever returns null.
     */
    public static final String NA = "NA";

    private String level = NA;
    private String diaryInstalledDate = NA;
    private String lastDiaryAppLoginDate = NA;
    private String lastInvokedDiaryAppDate = NA;
    private String lastWrittenDiaryDate = NA;
    private String babyBirth = NA;

    public String getLevel() {
        return level;
    }

    public String getDiaryInstalledDate() {
        return diaryInstalledDate;
    }

    public String getLastDiaryAppLoginDate() {
        return lastDiaryAppLoginDate;
    }

    public String getLastInvokedDiaryAppDate() {
        return lastInvokedDiaryAppDate;
    }

    public String getLastWrittenDiaryDate() {
        return lastWrittenDiaryDate;
    }

    public String getBabyBirth() {
        return babyBirth;
    }

    /** Keeps the baby's birth date the caller knows; null or "" leaves it unknown. */
    public void setBabyBirth(String babyBirth) {
        // setBabyBirth("") and setBabyBirth(null) both leave "NA".
        this.babyBirth = (babyBirth == null || babyBirth.length() == 0) ? NA : babyBirth;
    }
}
