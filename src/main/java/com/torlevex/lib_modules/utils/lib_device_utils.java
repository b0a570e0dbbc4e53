/*
 * Reads package and device details: package name, version name, a signature hash and the display's
 * reduced width-to-height ratio, and it also hooks up a call-state listener. Lookups that can fail
 * catch the error and fall back to an empty string. initPhoneState is the only instance method;
 * the others are static.
 */
package com.torlevex.lib_modules.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

@SuppressLint("ShowToast")
public class lib_device_utils {

    /**
     * 패키지명 리턴
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context mContext) {
        String mVersion = "";
        try {
            // Any failure, an unknown package included, leaves the result as "".
            PackageInfo i = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            mVersion = i.versionName;
        } catch (Throwable e) {}
        return mVersion;
    }

    public static void setAutoidMode(Context mContext, int mode) {
    }

    /**
     * phone Call 상태값 이벤트 처리기
     */
    public void initPhoneState(final Activity activity) {

        try {
            // Registers for LISTEN_CALL_STATE on the activity's TelephonyManager. The callback
            // body is empty, and any exception or error is printed and swallowed.
            final TelephonyManager tm = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
            tm.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {

                }
            }, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @return APK 서명의 Hash Code (마지막 서명 기준)
     */
    public static String getSignatureHashCode(Context context) {

        String signatureHash = "";

        Signature[] arrCerts;
        try {
            arrCerts = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            Signature certificate;
            // Each pass overwrites signatureHash, so only the last signature's hashCode is kept; no
            // signatures returns "".
            for (int i = 0; i < arrCerts.length; i++) {
                certificate = arrCerts[i];

                signatureHash = String.valueOf(certificate.hashCode());

            }
        } catch (Exception e) {
            // On an exception from the package lookup, the message is logged under tag "myapp" and
            // "" is returned.
            Log.d("myapp", e.getMessage());
        }

        return signatureHash;
    }


    public static int[] getDisplayWidthHeight(WindowManager mWm){
        int result_display[] = new int[2];

        Display display = null;
        DisplayMetrics dm = new DisplayMetrics();

        Integer iTw, iTh;

        display = mWm.getDefaultDisplay();
        display.getMetrics(dm);
        iTw = Integer.valueOf(dm.widthPixels);
        iTh = Integer.valueOf(dm.heightPixels);

        Integer iSw, iSh;
        // Orders the pair so that iSw is the shorter side and iSh the longer one; the output still
        // keeps the original orientation.
        if(iTw < iTh) {
            iSw = iTw;
            iSh = iTh;
        }
        else {
            iSw = iTh;
            iSh = iTw;
        }

        // 최대공약수 계산
        Integer reminder = -1;
        Integer divisorNum = iSw;
        Integer beDivisorNum = iSh;
        // Euclid's algorithm finds the greatest common divisor; e.g. for 1080x1920 the remainders
        // run 1080, 840, 240, 120 and then 0, so beDivisorNum ends at 120.
        while(divisorNum % beDivisorNum != 0){
            reminder = divisorNum % beDivisorNum;
            divisorNum = beDivisorNum;
            beDivisorNum = reminder;
        }

        Integer width = -1, height = -1;
        // Dividing both sides by that divisor gives the reduced ratio; e.g. 1080x1920 becomes [9,
        // 16]. If both dimensions are 0, the modulo above throws ArithmeticException.
        width = iTw / beDivisorNum;
        height = iTh / beDivisorNum;

        result_display[0] = width;
        result_display[1] = height;

        return result_display;
    }
}
