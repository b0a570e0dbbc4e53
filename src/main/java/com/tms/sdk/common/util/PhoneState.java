/*
 * Collects device, app and network facts for the SDK: connectivity state, OS and app versions,
 * phone identifiers, local IP address, a root check, a tablet flag and screen size, mostly as
 * static lookups on a Context or Activity. createDeviceToken is the method that changes stored
 * state: it asks TMSUtil for the saved UUID and the enable flag, builds a new value through
 * generateUUID, which can draw on getDeviceName and getDeviceSerialNumber, and stores it back.
 * checkAvailableConnection falls back to GetLocalIpAddress when only mobile data is available.
 */
package com.tms.sdk.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class PhoneState {

	/**
	 * Request code that onRequestPermissionsResult matches on.
	 */
	private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;


	public static boolean get3GState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null on a device with no mobile network, which is reported as not connected.
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnectedOrConnecting();
	}
	
	/*
	 * Wifi Network 가 abled 상태 인지 체크합니다
	 * @return true 사용 가능
	 */
	public static boolean getWifiState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// True while the Wi-Fi network is connected or still connecting, not merely switched on.
		return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
	}
	
	
	/**
	 * SDK 버전이 푸시를 사용할 수 있는지 체크한다.(API 7 이상인지 체크)
	 * @return boolean
	 */
	public static boolean isAvailablePush(){

		boolean isPush = false;

		try {
			// Returns true from API level 7 up; the catch only resets the default false.
			if(android.os.Build.VERSION.SDK_INT >=7 ){
				isPush = true;
			}

		}catch (Exception e){
			isPush = false;
		}

		return isPush;
	}
	
	/*
	 * 사용가능한 안드로이드 버전인지 체크합니다.
	 * 안드로이드 버전이 4.1(Jelly Bean API 16) 이상 사용
	 * @retrun boolean
	 */
	public static boolean isNotificationNewStyle(){

		boolean isNewPush = false;

		try {
			// True from API level 16 up, false below.
			if(android.os.Build.VERSION.SDK_INT >= 16){
				isNewPush = true;
			}	
			
		}catch (Exception e){
			isNewPush = false;
		}

		return isNewPush;
	}
	
	/**
	 * 단말 OS Version 가져오기
	 * @return String
	 **/
	public static String getOsVersion(){
		String os = null;
		try{
			// RELEASE is a static field, so the instance only serves to read the release string.
			Build.VERSION mVersion = new Build.VERSION();
			os = mVersion.RELEASE;
		}catch(Exception e){
			e.printStackTrace();
			os = "";
		}
		return os;
	}
	
	/**
	 * TMS 연동한 APP 버전 정보 가져오기
	 * @param context 
	 * @return String
	 */
	public static String getAppVersion(Context context) {
		try {
			// versionName from the package info; "unknown" is returned when the package cannot be
			// found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * TMS 연동한 APP 버전 코드 가져오기
	 * @param context
	 * @return int
	 */
	public static int getAppVersionCode(Context context) {

		int versionCode = 0;

		try {
			// Stays 0 when the package lookup fails.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	
	/**
	 * 기기명을 리턴한다
	 * return String
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}
	
	/** 
	 * 기기 ID를 리턴한다  
	 * @param context
	 * return String
	 */
	
	public static String getDeviceId(Context context)  {
		String deviceId = null;

		try{
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception thrown while reading the device ID, for instance when the phone-state
			// permission is missing, yields an empty string.
			deviceId = telManager.getDeviceId();
		}catch(Exception e){	
			e.printStackTrace();
			deviceId = "";
		}
	  
		return deviceId;
	}
	
	/*
	 * UUID 생성 여부 결과
	 * @param context
	 * @return boolean
	 */
	public static boolean createDeviceToken(Context context) {
		
		// A stored UUID longer than one character after trimming is kept as it is and false is
		// returned.
		String strOldUUID = TMSUtil.getUUID(context);		
		if(strOldUUID.trim().length() > 1){
			CLog.i("strOldUUID is exists, strOldUUID : "+strOldUUID);
			return false;
		}
        
		String enable_SDK_UUID = TMSUtil.getEnableUUIDFlag(context);
		CLog.i(String.format("createDeviceToken enable_SDK_UUID : %s / %s",enable_SDK_UUID,"Y") );
		// Generation goes on only when the enable flag is "Y" or empty; any other value, such as
		// "N", stops here.
		if(!(enable_SDK_UUID.equals("Y") || enable_SDK_UUID.isEmpty()) ){
			return false;
		}
				
		String newUUID = generateUUID(context);
		// Reached only when the old value is blank or one character, so this mainly catches both
		// being empty, as when generateUUID returns "" on an unsupported device; nothing is stored
		// then.
		if(strOldUUID.equals(newUUID)){
			return false;
		}
		
		
		CLog.i("ChangeNewUUID : "+newUUID);
		// The new UUID is saved through TMSUtil, and true reports that it changed.
		TMSUtil.setUUID(context, newUUID);
		
		return true;
	}
	
	
	/**
	 * Instance callback that only recognises request code 0; both grant branches are empty, so the
	 * result has no effect.
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		CLog.e("onRequestPermissionsResult()");

        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Phone(전화)권한 있음
                } else {
                    //Phone(전화)권한 없음
                }
                return;
            }
        }
    }
	
	
	public static String getStringUUID(Context context){
		String deviceUUID = null;
		// 디바이스 정보를 가져옴 
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	     
	      
	    // Concatenating with "" turns a null ID into the text "null", which is then hashed like
	    // any other value.
	    String tmDevice = "" + tm.getDeviceId();
	    String tmSerial = "" + tm.getSimSerialNumber();
	    
	    String androidId = Settings.Secure.getString(context.getContentResolver(),   
	    		Settings.Secure.ANDROID_ID);

	    // The ANDROID_ID hash fills the high 64 bits; the device ID hash is shifted into the top
	    // half of the low 64 bits and OR-ed with the SIM serial hash.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

	    // 36자리가 되도록 0으로 채움
	    int num = 36 - deviceUuid.toString().length();
	    StringBuilder sb = new StringBuilder();
	    for(int i = 0; i < num; i++){
	    	sb.append("0");
	    }

	    deviceUUID = new StringBuilder().append(deviceUuid.toString()).append(sb.toString()).toString();
	    
	    return deviceUUID;
	}
	
	/**
	 * Derives a UUID string from ANDROID_ID, or returns "" when none can be made.
	 */
	private static String generateUUID(Context context){
		String uuidStr;
		StringBuilder sb;
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		CLog.w("This devie UUID is : "+androidId);

		UUID uuid = null;
		sb = new StringBuilder();

		try {

			if(! "9774d56d682e549c".equals(androidId)) {
				// A name-based (MD5, version 3) UUID, so the same ANDROID_ID always gives the same
				// result.
				uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
			}else{
				CLog.w("Not Support Devices Create AndroidID.");
				// For that one ANDROID_ID value, API level 25 and below combine the model and
				// serial hashes; newer levels give up and return "".
				if (android.os.Build.VERSION.SDK_INT <= 25) {
					//64bit 만들기
					final String tmModel = "" + getDeviceName();
					final String tmSerial = "" + getDeviceSerialNumber();

					// Masking with 0xFFFFFFFFL stops a negative model hash from sign-extending
					// over the serial bits; a hash of -1 contributes 0x00000000FFFFFFFF, not all
					// ones.
					uuid = new UUID(androidId.hashCode(), ((long) tmSerial.hashCode() << 32) | (tmModel.hashCode() & 0xFFFFFFFFL));
				}else{
					CLog.i("PERMISSION_DENIED");
					CLog.e("Not Support Devices Create UUID");

					return uuidStr = "";
				}
			}

			if(uuid == null) return uuidStr = "";

			int num = 36 - uuid.toString().length();

			for(int i = 0; i < num; i++){
				sb.append("0");
			}

			uuidStr = new StringBuilder().append(uuid.toString()).append(sb.toString()).toString();


		} catch (UnsupportedEncodingException e) {
			uuidStr = "";
			e.getStackTrace();
		}

		return uuidStr;
	}

	/**
	 * Reads Build.SERIAL by reflection and returns null on any failure, which the "" concatenation
	 * in generateUUID turns into the text "null".
	 */
	@SuppressLint("NewApi")
	private static String getDeviceSerialNumber(){
		try {
		return (String) Build.class.getField("SERIAL").get(null);
		} catch (Exception ignored) {
			return null;
		}
	}

    public static String checkAvailableConnection(Context context){
    	
        ConnectivityManager myConn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = myConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = myConn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is checked first, its address read from WifiInfo as an int and formatted as dotted
        // text; mobile data falls back to scanning interfaces, and anything else yields fixed
        // text.
        if (wifi.isAvailable()){
        	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();          
            return Formatter.formatIpAddress(ipAddress);
        }
        else if (mobile != null && mobile.isAvailable()){
            return GetLocalIpAddress();
        }else{
            return "No Network Available";       
        }
    }
    
    /**
     * Returns the first non-loopback address of any interface in enumeration order, IPv4 or IPv6,
     * or a fixed message on error or when none is found.
     */
    private static String GetLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()){
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> enumIp = ni.getInetAddresses();
                while (enumIp.hasMoreElements()){
                    InetAddress inet = enumIp.nextElement();
                    if (!inet.isLoopbackAddress()){
                        return (inet.getHostAddress().toString());   
                    }
                }
            }           
        } 
        catch (SocketException ex) {
            return "ERROR Obtaining IP";
        }   
        return "No IP Available";
    }
    
    /**
     * Same scan as GetLocalIpAddress, but it lets SocketException propagate and returns null when
     * no non-loopback address exists.
     */
    public static String getLocalIpAddress() throws SocketException{
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        while (en.hasMoreElements()){
            NetworkInterface ni = en.nextElement();
            Enumeration<InetAddress> enumIp = ni.getInetAddresses();
            while (enumIp.hasMoreElements()){
                InetAddress inet = enumIp.nextElement();
                if (!inet.isLoopbackAddress()){
                    return (inet.getHostAddress().toString());   
                }
            }
        }
        return null;
    }
    
    public static String checkRooting(){
		try {
			// Launching "su" counts as rooted; exec throws when no such binary can be started,
			// which gives "N".
			Runtime.getRuntime().exec("su");
			return "Y";
		} catch (Exception e) {
			return "N";
		}
	}
    
    public static String getPhoneNumber(Context context){
		
		String phoneNumber = null;
		
		try{
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Each "+82" becomes "0" and hyphens are removed, so "+82-10" becomes "010"; a null
			// number throws and yields "".
			phoneNumber = telManager.getLine1Number().replace("+82", "0").replace("-","");
		}catch(Exception e){	
			e.printStackTrace();
			phoneNumber = "";
		}
	  
		return phoneNumber;
	}


	public static boolean getTabletFlag(Context context){
    	
    	// The size bits of screenLayout must equal LARGE or XLARGE; NORMAL and SMALL screens are
    	// not tablets.
    	boolean isTablet = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    				isTablet = isTablet || ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		
		return isTablet;
    }
    
    /**
     * Raw display size in pixels: index 0 is the width, index 1 the height.
     */
    public static int[] getDeviceSize(Activity activity) {
        
        Display display = activity.getWindowManager().getDefaultDisplay(); 
        
        int[] deviceSize = new int[2];
		
        int width = display.getWidth();
        int height = display.getHeight();

        deviceSize[0] = width;
        deviceSize[1] = height;

        return deviceSize;
    }
    
    public static int[] getDeviceSize(Context context){
        int[] deviceSize = new int[2];
		
        int width;
        int height;				

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();							
        // Pixels are divided by density and truncated to dp, so 1080 pixels at density 3.0 give
        // 360.
        width = (int)(Float.parseFloat( metrics.widthPixels+"" )/metrics.density);
        height = (int)(Float.parseFloat( metrics.heightPixels+"" )/metrics.density);

        deviceSize[0] = width;
        deviceSize[1] = height;

        return deviceSize;
    }

}
