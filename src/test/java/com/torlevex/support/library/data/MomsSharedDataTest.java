/*
 * Checks that MomsSharedData obtained through MomsSharedDataManager with Robolectric's application
 * context reports "NA" for level, last diary date and baby birth, and returns a birth date once
 * one is set.
 */
package com.torlevex.support.library.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MomsSharedDataTest {

    @Test
    public void unknownValuesAreNaAndTheBirthDateIsKept() {
        MomsSharedData data = new MomsSharedDataManager(RuntimeEnvironment.getApplication()).getMomsSharedData();
        assertEquals("NA", data.getLevel());
        assertEquals("NA", data.getLastWrittenDiaryDate());
        assertEquals("NA", data.getBabyBirth());
        // The set value replaces the "NA" default on the same object.
        data.setBabyBirth("2026-03-01");
        assertEquals("2026-03-01", data.getBabyBirth());
    }
}
