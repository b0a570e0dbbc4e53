package com.torlevex.support.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class MomsID {

    /**
     * 맘스 고유 id 받아오기
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        // The stored value always takes precedence. This method only reads it and never writes it
        // back.
        String androidId = getMomsIDFromLocal(context);

        // 디바이스 id 가 존재한다면, 해당 디바이스 id 반환
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        // 디바이스 id 가 없다면, 광고 id 를 사용하고 광고 추적이 제한된 경우 android id 를 사용
        try {
            // This call blocks, so it must not run on the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            boolean LAT = adInfo.isLimitAdTrackingEnabled();
            if (!LAT) {
                androidId = adInfo.getId();
            } else {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // 맘스다이어리 로컬 디비 처리를 위해 빈 값 처리
                if (TextUtils.equals("9774d56d682e549c", androidId)) {
                    // This one ANDROID_ID value is mapped to "", so callers treat it as unknown.
                    androidId = ""; // 확인불가 처리
                }
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            // On failure the result stays "", the empty value from local storage.
            e.printStackTrace();
        }

        return androidId;
    }

    /**
     * 맘스다이어리 고유 id 발급하기
     * @param context
     * @return
     */
    public static String getMomsUniqueID(Context context) {
        return getDeviceID(context);
    }

    /**
     * 맘스다이어리 고유 id 얻어오기
     * @param context
     * @return
     */
    public static String getMomsIDFromLocal(Context context) {
        // Preferences file "name" and key "_DEVICE_UNIQUE_ID_" must match wherever the ID is
        // stored.
        SharedPreferences preferences = context.getSharedPreferences("name",  Context.MODE_PRIVATE);
        return preferences.getString("_DEVICE_UNIQUE_ID_", "");
    }
}
