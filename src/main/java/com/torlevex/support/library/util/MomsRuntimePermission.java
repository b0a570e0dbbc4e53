package com.torlevex.support.library.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 맘스다이어리 런타임 권한 설정
 */
public class MomsRuntimePermission {
    /**
     * Request codes must stay distinct so that onRequestPermissionsResult can tell the requests
     * apart.
     */
    public final static int PERMISSION_REQUEST_CODE_PHONE = 0x1200; // 전화 권한
    public final static int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 0x1201; // 음성 녹음 권한
    public final static int PERMISSION_REQUEST_CODE_READ_EXTERNAL_STORAGE = 0x1202; // 외부 저장소에 접근 권한
    public final static int PERMISSION_REQUEST_CODE_LOCATION = 0x1203; // 위치 권한
    public final static int PERMISSION_REQUEST_CODE_PHONE_AF_GET_TEL_NO = 0x1204; // 폰 권한
    public final static int PERMISSION_REQUEST_CODE_CAMERA = 0x1205; // 카메라를 위한 권한
    public final static int PERMISSION_REQUEST_CODE_RECORD_AUDIO_ALL = 0x1206; // 모든 음성 녹음 관련 권한
    /**
     * The codes in the 0x13xx range are a second group, separate from the 0x12xx group.
     */
    public final static int PERMISSION_REQUEST_CODE_FIRST_DIARY_WRITER = 0x1300; // 첫 일기 작성 관련 권한
    public final static int PERMISSION_REQUEST_CODE_CALL_PHONE = 0x1301; // 전화 연결하기

    /**
     * 위치 권한이 부여되었는지 확인하기 위한 메소드
     *
     * @return
     */
    public static boolean isGrantedOfLocationPermission(Context context) {
        int ResultAccessCoarseLocation = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int ResultAccessFineLocation = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // Either location grant is enough here. Coarse-only callers may therefore lack fine
        // accuracy.
        return ResultAccessCoarseLocation == PackageManager.PERMISSION_GRANTED
                || ResultAccessFineLocation == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 전화기 권한 부여 확인하는 메소드
     *
     * @param context
     * @return
     */
    public static boolean isGrantedOfTelephonePermission(Context context) {
        int ResultPhoneState = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);

        return ResultPhoneState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 녹음 권한이 부여되었는지 확인하기 위한 메소드
     *
     * @param context
     * @return
     */
    public static boolean isGrantedOfRecordPerm(Context context) {
        int ResultRecord = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);

        return ResultRecord == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 녹음 및 외부 저장소 읽기/쓰기 권한이 모두 부여되었는지 확인하기 위한 메소드
     *
     * @param context
     * @return
     */
    public static boolean isGrantedOfRecordRelatedPerm(Context context) {
        int resultRecord = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        int resultStorageRead = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultStorageWrite = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // All three grants are required. If any one is missing the result is false.
        return (resultRecord == PackageManager.PERMISSION_GRANTED)
                && (resultStorageRead == PackageManager.PERMISSION_GRANTED)
                && (resultStorageWrite == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 외부 저장소에 접근 할 수 있는 권한 여부를 확인한다.
     *
     * @param context
     * @return
     */
    public static boolean isGrantedOfExternalStorage(Context context) {
        // Only the READ grant is checked here, not WRITE.
        int ResultRecord = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        return ResultRecord == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 카메라 권한이 있는지 여부 확인한다.
     *
     * @param context
     * @return
     */
    public static boolean isGrantedOfCamera(Context context) {
        int isGranted = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);

        return isGranted == PackageManager.PERMISSION_GRANTED;
    }
}
