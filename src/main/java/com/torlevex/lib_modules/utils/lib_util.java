/*
 * Gathers static helpers and constants shared across the app: server URLs built by joining a
 * scheme prefix with a fixed host and path, tab indexes, activity request codes and local asset
 * pages. The helpers are mostly independent. requestInstallDateDownGinger relies on
 * requestApiVersionCheck to pick its data source, and the install time it returns is also placed
 * into the User-Agent built by lib_http_user_agent. Other helpers cover network state, date
 * formatting, week-day numbering, bitmap loading and conversion, media-store queries and a hashed
 * device identifier. getBitmapFromURL performs network I/O, which Android refuses on the main
 * thread.
 */
package com.torlevex.lib_modules.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torlevex.lib_modules.vo.LullabyVo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class lib_util {
    public static final String TAG = "dev";
    //basic info
    public static final String HTTP_URL_BASE = "http://mapp";
    public static final String HTTP_URL_BASE2 = "https://m";

    /**
     * HTTP_API uses the plain-HTTP prefix and HTTP_API2 the HTTPS one. These and the URLs below
     * are compile-time constants made by string concatenation, so changing a prefix changes every
     * URL built from it.
     */
    public static final String HTTP_API = HTTP_URL_BASE + ".babylog.example/api/";
    public static final String HTTP_API2 = HTTP_URL_BASE2 + ".babylog.example/api/";

    public static final String URL_CPI_LIST = HTTP_API + "cpi/get-cpi-list";//유틸 광고리스트
    public static final String URL_UTIL = HTTP_API + "util/util_list_v2.moms";//유틸 리스트

    public static final String URL_CPI_CK = HTTP_API + "cpi/cpi-ck";//유틸 설치완료 여부 체크하기
    public static final String URL_CPI_ACT = HTTP_API + "cpi/cpi-act";//유틸 설치 버튼 누를경우. 실제 설치창 열기 여부 체크하기
    public static final String URL_POPUP_CK = HTTP_API + "util/ad-pop-ck";//광고 팝업 체크

    public static final String URL_HOME = HTTP_URL_BASE + ".babylog.example/w/";
    public static final String URL_HOME2 = HTTP_URL_BASE2 + ".babylog.example/w/";
    public static final String URL_HOME_INDEX = HTTP_URL_BASE + ".babylog.example/w/index.moms";
    public static final String URL_HOME_INDEX2 = HTTP_URL_BASE + ".babylog.example/w/index.moms?";
    public static final String URL_HOME_ADD_GUIDE = HTTP_URL_BASE + ".babylog.example/w/help//app_intro.moms";
    public static final String URL_MLOG = HTTP_URL_BASE + ".babylog.example/w/mlog";
    public static final String URL_MARKET = HTTP_URL_BASE + ".babylog.example/w/market";
    public static final String URL_SUDA = HTTP_URL_BASE + ".babylog.example/w/suda";
    public static final String URL_POINT_ZONE = HTTP_URL_BASE + ".babylog.example/w/pointzone";
    public static final String URL_FRI_WANT = HTTP_URL_BASE + ".babylog.example/w/suda/board/index.moms?kind2=friends";
    public static final String URL_EVENT = HTTP_URL_BASE + ".babylog.example/w/event/index.moms";
    public static final String URL_MY = HTTP_URL_BASE + ".babylog.example/w/my?mem_id=";
    /**
     * Registration and profile modification use the HTTPS prefix, while most other pages here use
     * the plain one.
     */
    public static final String URL_USER_JOIN = HTTP_URL_BASE2 + ".babylog.example/w/regist";
    public static final String URL_ID_PW_SEARCH = HTTP_URL_BASE + ".babylog.example/w/customer/idpw_find.moms";
    /************************************ 환경 설정 화면 관련 ***********************************/
    public static final String URL_UTIL_SETTING = HTTP_URL_BASE + ".babylog.example/w/customer/util_list.moms";//알림 설정 환경설정 관련
    //내 쪽지함(리스트)
      public static final String URL_NOTI_MSG_LIST = HTTP_URL_BASE+".babylog.example/w/customer/post.moms?apptarget=appwin&apptitle=%EB%82%B4+%EC%AA%BD%EC%A7%80%ED%95%A8";

    public static final String URL_NOTI_MSG_CLICK = HTTP_URL_BASE+".babylog.example";
    //쪽지 쓰기
    public static final String URL_NOTI_MSG_WRITE = HTTP_URL_BASE+".babylog.example/w/customer/post_send.moms?apptarget=appwin&s_id=";
    public static final String URL_NOTI_FRI_LIST = HTTP_URL_BASE+".babylog.example/w/customer/fri_list.moms?mode=accept";

    public static final String URL_NOTICE = HTTP_URL_BASE + ".babylog.example/w/customer/notice.moms";
    public static final String URL_MY_COUPON = HTTP_URL_BASE + ".babylog.example/w/customer/coupon.moms";
    public static final String URL_MY_POINT = HTTP_URL_BASE + ".babylog.example/w/customer/point.moms";
    public static final String URL_POINT_MALL = HTTP_URL_BASE + ".babylog.example/w/shop";
    public static final String URL_NOTI_ALIM_LIST = HTTP_URL_BASE + ".babylog.example/w/customer/noti.moms";
    public static final String URL_ZZIM_MOMS = HTTP_URL_BASE + ".babylog.example/w/customer/cok_moms.moms";
    public static final String URL_ZZIM_BOARD = HTTP_URL_BASE + ".babylog.example/w/customer/cok_board.moms";
    public static final String URL_FRI_LIST = HTTP_URL_BASE + ".babylog.example/w/customer/fri_list.moms";
    public static final String URL_FRI_SEARCH = HTTP_URL_BASE + ".babylog.example/w/customer/fri_search.moms";
    public static final String URL_RELOGIN = HTTP_URL_BASE + ".babylog.example/w/customer/relogin.moms";
    public static final String URL_USER_JOIN_MODIFY = HTTP_URL_BASE2 + ".babylog.example/w/member/mem-modi.moms";
    /* ************************************** 기타 설정 *************************************** */

    public static final int TAB_HOME = 0;
    /**
     * Tab positions run consecutively from TAB_HOME at 0 to TAB_MY at 5.
     */
    public static final int TAB_MLOG = 1;
    public static final int TAB_MARKET = 2;
    public static final int TAB_SUDA = 3;
    public static final int TAB_EVENT = 4;
    public static final int TAB_MY = 5;

    public static final String AES256Cipher_KEY = "AES256_KEY_PLACEHOLDER_32_CHARS_";
    /**
     * Static holder for an Activity assigned elsewhere; it starts null, so readers must check it
     * before use.
     */
    public static Activity activity = null;

    //위험도 최대값
    public static final int decibel_max = 120;

    /**
     * 앱의 최초 설치 시각(ms)을 문자열로 리턴. 구할 수 없으면 빈 문자열
     */
    @TargetApi(9)
    public static String requestInstallDateDownGinger(Context context, String packageName) {
        // The package must be installed; otherwise the NameNotFoundException is printed and the
        // method returns an empty string.
        PackageManager packManager = context.getPackageManager();
        ApplicationInfo aInfo;
        String firstTime = "";
        try {
            aInfo = packManager.getApplicationInfo(packageName, 0);
            String sourcePath = aInfo.sourceDir;
            long build_time;
            // API 9 and later report firstInstallTime directly. Below that, the last-modified time
            // of the installed APK file at sourceDir is used instead.
            if (requestApiVersionCheck(9)) {
                PackageInfo packInfo = packManager.getPackageInfo(packageName, 0);
                build_time = packInfo.firstInstallTime;
            } else {
                build_time = new File(sourcePath).lastModified();
            }
            // A time of zero, which File.lastModified returns when the file cannot be read, leaves
            // the result empty rather than "0".
            if (build_time > 0)
                firstTime = String.valueOf(build_time);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstTime;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getData(long tst) {
        // Formats in the device's default time zone with a 24-hour clock, so five minutes and nine
        // seconds past two in the afternoon renders its time part as 14:05:09.
        String sfTime = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(sfTime);
        Calendar calen = Calendar.getInstance();
        calen.setTimeInMillis(tst);
        return df.format(calen.getTime());
    }

    /**
     * @description: Network connected check
     * @return true if connected
     */
    public static boolean isOnline(Activity aActivity) {
        // Wi-Fi is checked first, and mobile data only when Wi-Fi is neither connected nor
        // connecting; a CONNECTING state already counts as online.
        try {
            ConnectivityManager cm = (ConnectivityManager) aActivity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State state = ni.getState();

            if (!(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                state = ni.getState();
                if (!(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return false;
                }
            }
        } catch (NullPointerException e) {
            // getNetworkInfo returns null for a network type the device lacks, such as a tablet
            // without a mobile radio. The resulting NullPointerException is reported as offline.
            return false;
        }
        return true;
    }

    public static final class SCHEMA {
        public static final String PHONENUMBER = "phoneNumber";
        public static final int SCROLLLIMITAPIVERSION = 14;
        public static final int BIGIMAGENOTIFICATIONAPIVERSION = 17;
    }

    /***********************************************************
     * API_VERSION 체크
     * @param requiredVersion 필수 API VERSION
     * @return 현 API_VERSION이 필수 API_VERSION보다 같거나 높다면 true, 작으면 false를
     *         리턴
     **********************************************************/
    public static boolean requestApiVersionCheck(int requiredVersion) {
        // For example, with requiredVersion 9, any device at API 9 or above gets true.
        return Build.VERSION.SDK_INT >= requiredVersion;
    }

    /**
     * Downloads and decodes synchronously. It returns null both on an I/O failure and when
     * BitmapFactory cannot decode the response body.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = new BufferedInputStream(connection.getInputStream());
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //name, type 으로 리소스 아이디 찾기
    public static int getIdentifier(Context context, String name, String defType) {
        // Resolves the name at run time within this app's own package and returns 0 when no
        // resource of that name and type exists, e.g. for getIdentifier(ctx, "main", "layout").
        Resources res = context.getResources();
        String pkgName = context.getPackageName();
        //R.layout.x 로 할당된 리소스에 대해 리소스의 ID를 리턴.
        int resId = res.getIdentifier(name, defType, pkgName);
        return resId;
    }

    public static long getCurrentMillisecond() {
        //현재 밀리 세컨드 구하기.
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis(); // get current time in milliseconds

    }

    /**
     * Returns three entries in order: the week day with Monday as 0 through Sunday as 6, the hour
     * of day from 0 to 23, and the minute.
     */
    public static ArrayList<Integer> getToday() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        // Locale.KOREA does not change the DAY_OF_WEEK values, which stay Sunday 1 through
        // Saturday 7, so the remapping below gives the same result in any locale.
        Calendar calendar = Calendar.getInstance(Locale.KOREA);

        result.add(returnDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1));     //월요일이 0이 되기 때문에 -1
        result.add(calendar.get(Calendar.HOUR_OF_DAY));
        result.add(calendar.get(Calendar.MINUTE));

        return result;
    }

    /**
     * Worked example: Wednesday has DAY_OF_WEEK 4, the caller passes 3, and this returns 2. Sunday
     * has 1, the caller passes 0, and this returns 6.
     */
    private static int returnDayOfWeek(int dayOfWeek) {
        //월요일이 0이고 일요일이 6이 되는것 적용.
        if (dayOfWeek == 0) {
            return 6;
        } else {
            return dayOfWeek - 1;
        }

    }

    /**
     * Parses the text as an int and pads single digits, so "7" gives "07" and "12" stays "12".
     * Non-numeric text throws NumberFormatException.
     */
    public static String getDigit(String param) {
        int hour = Integer.valueOf(param);
        return (hour < 10 ? "0" : "") + hour;
    }

    //외부 저장소 음악 폴더의 음원 목록 가져오기
    public static ArrayList<LullabyVo> getMusicInfoList(Context context) {
        ArrayList<LullabyVo> musicArrs = new ArrayList<LullabyVo>();
        ContentResolver resolver = context.getContentResolver();
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MomsDDay/Music";
        Log.w("TAG", "folderPath : " + folderPath);
        String[] selectionArgs = {folderPath + "%"};
        // The folder path is bound as a parameter rather than concatenated into the selection. The
        // trailing % makes LIKE match any file whose stored path starts with it, including files
        // in subfolders.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data like ?", selectionArgs, null);
        // A null cursor or a query with zero rows yields an empty list; any non-null cursor is
        // closed before returning.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    LullabyVo vo = new LullabyVo();
                    vo.setFileName(cursor.getString(cursor.getColumnIndex("_display_name")));
                    vo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    vo.setAlbumTitle(cursor.getString(cursor.getColumnIndex("album")));
                    musicArrs.add(vo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Log.w("TAG", "musicArrs : " + musicArrs.size());
        return musicArrs;
    }

    /**
     * Unlike lib_string.isNull, the literal text "null" also counts as empty, which catches values
     * that were turned into strings from null.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty() || str.equals("null");
    }

    /**
     * A BitmapDrawable returns its existing bitmap directly, so the caller shares that object.
     * Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // createBitmap rejects a width or height of zero or less, so drawables that report no
        // intrinsic size (-1) cannot be converted this way.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable renders into its default empty
        // rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //기기 식별값(device id, android id, mac)의 해시로 UUID를 만들어 '-' 없이 리턴
    public static String getDeviceID(Context context) {
        // Each of the three identifiers is replaced with a new empty String when the platform
        // returns null, so the hashCode calls below never see null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = new String();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = new String();
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wm.getConnectionInfo().getMacAddress();
        if (macAddress == null) {
            macAddress = new String();
        }
        UUID deviceUuid;
        // If neither the device ID nor the MAC yields a nonzero hash, the Android ID hash fills
        // both halves of the UUID. Otherwise the device ID hash forms the high 64 bits and the MAC
        // hash the low 64 bits, each an int sign-extended to long.
        if (deviceId.hashCode() == 0 && macAddress.hashCode() == 0) {
            deviceUuid = new UUID(androidId.hashCode(), androidId.hashCode());
        } else {
            deviceUuid = new UUID(deviceId.hashCode(), macAddress.hashCode());
        }
        // A UUID prints as 36 characters including four dashes, so the returned ID is always 32
        // hexadecimal characters.
        return deviceUuid.toString().replace("-", "");
    }

    //카메라 촬영 & 앨범 선택
    public static final int FROM_CAMERA = 700;
    /**
     * These request codes must differ from each other and from the REQUEST_CODE_ACT values below
     * so that activity results can be told apart.
     */
    public static final int FROM_ALBUM = 701;

    public static final boolean ISGOOGLEVERSION = true;

    /**
     * Unlike its neighbours this field is mutable, and being static it is shared across the whole
     * process.
     */
    public static boolean ISGUIDEVIEWWHENSTART = false;                    //guide 빠져나가기 위한 boolean 변수값

    //유틸 리스트 오프라인 페이지
    public static final String LIST_OFFLINE = "file:///android_asset/util_list_offline.html";
    //네트워크 에러시 보여줄 URL
    public static final String NETWORK_ERR = "file:///android_asset/network_err.html";
    //서버 점검
    public static final String MOMS_DIARY_SERVER_ERROR = "file:///android_asset/unavailable_to_access_moms_page.html";
    /**
     * The market: scheme opens the store listing for the given package rather than a web page.
     */
    public static final String market_url = "market://details?id=com.torlevex.momsdiary";
    public static final String SUYOU_DIRECTION_LEFT = "L";
    public static final String SUYOU_DIRECTION_RIGHT = "R";
    public static final String SUYOU_DIRECTION_LEFT_TO_RIGHT = "LR";
    public static final String SUYOU_DIRECTION_RIGHT_TO_LEFT = "RL";
    //subActivity를 호출하기 위한 request 값
    public static final int REQUEST_CODE_ACT = 100;
    public static final int REQUEST_CODE_ACT_UTIL_SETTING = 101;
    public static final int REQUEST_CODE_ACT_GUIDECLOSE = 102;
    public static final int REQUEST_CODE_ACT_PROFILECHANGE = 200;
    public static final int REQUEST_CODE_ACT_PROFILEIMAGECHANGEFROMLEFTMENU = 300;
    public static final int REQUEST_CODE_ACT_PROFILEIMAGECHANGEFROMWEBVIEW = 301;
    public static final int REQUEST_CODE_ACT_EVENTDIALOG = 400;
    public static final int REQUEST_CODE_ACT_EXITDIALOG= 401;
}
