package com.torlevex.support.library.data;

import android.content.Context;

/**
 * Gives the family data of this device. MomsDiary, which owns the member and diary dates, is not
 * part of this app, so those stay "NA" (unknown); the caller fills in the baby's birth date.
 */
public class MomsSharedDataManager {
    public MomsSharedDataManager(Context context) {
    }

    public MomsSharedData getMomsSharedData() {
        // Each call returns a new object, so a birth date set on one is not seen on the next.
        return new MomsSharedData();
    }
}
