package com.torlevex.lib_modules.etc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.torlevex.lib_commmodules.R;
import com.torlevex.lib_modules.http.INetPost;
import com.torlevex.lib_modules.http.NetHttpTask;

/**
 * Context를 사용하는 함수 모음.
 */
public class MomsAndroidUtil {

	
	/**
	 * 현재 어플리케이션의 패키지명
	 * 
	 * @param context
	 * @return
	 */
	public static final String getAndroidAppPackageName(Context context) {
		return context.getPackageName();
	}
	
	
	
	/**
	 * Computes a downscale factor from the bounds already read into options; it stays 1 when the
	 * image fits inside reqWidth by reqHeight.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
        final int width  = options.outWidth;

        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth) {

            // Math.round means a ratio such as 1200/500 = 2.4 becomes 2, while 700/500 = 1.4
            // rounds to 1 and leaves that side unscaled.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio  = Math.round((float) width  / (float) reqWidth);

            // The smaller ratio is kept so neither side drops below the request; e.g. a 1000 wide,
            // 2000 high image against 500x500 gives height ratio 4 and width ratio 2, so 2 is used
            // and it decodes near 500x1000.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
	}
    
    
    public static Bitmap getPathToBitmap(Context context, String path, int reqWidth, int reqHeight) {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, which
            // calculateInSampleSize needs before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            
            // Must be reset, or the second decodeFile would again return no pixels.
            options.inJustDecodeBounds = false;
			// -1 for either size skips sampling and decodes at full resolution; the two-argument
			// overload passes -1, -1.
			if(reqWidth!=-1 && reqHeight!=-1) {
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			}
            
            return BitmapFactory.decodeFile(path, options);
        	
        }catch(OutOfMemoryError e) {
        	return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        }catch(Exception e) {
        	return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        }
    }
    
    public static Bitmap getPathToBitmap(Context context, String path) {
    	return getPathToBitmap(context, path, -1, -1);
    }

	/**
	 * 네트워크 사용 가능 여부
	 * 
	 * @param context
	 * @return true : 사용 가능 / false : 사용 불가능
	 */
	public static boolean checkNetworkStatus(Context context) {
		// Returns true if Wi-Fi, else mobile data, is connected or still connecting; a network
		// that is only connecting already counts as available.
		try {
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
			NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				return true;
			}
	
			NetworkInfo.State mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				return true;
			}
			return false;
		} catch (NullPointerException E) {

			// Reached when the service or the info for one network type is null, as on a device
			// without that radio; treated as no network.
			return false;

		}
	}
	
	
	
	/**
	 * 설치 , 또는 플레이 마켓 이동 .
	 * 
	 * @param context
	 * @param packageName
	 * @param referrer
	 */
	public static void runInstallApp(Context context, String packageName, String referrer)
	{
		
		// 1. 앱이 설치되어 있는지 확인한다.
		PackageManager packageManager = null;
	
		boolean bCheck = false;
		try {
			  packageManager = context.getPackageManager();
			  // Throws NameNotFoundException when the package is not installed, which is what
			  // decides bCheck; the returned info itself is not used.
			  packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			  bCheck = true ;
		} catch (PackageManager.NameNotFoundException e) {
			bCheck = false ;
		}
		
		// 2. 설치가 되었으면 실행을 , 설치가 안 되었으면 설치 스토어로.
		if( bCheck )
		{
			PackageManager pm = context.getPackageManager(); 
			Intent intent = pm.getLaunchIntentForPackage( packageName ); 
			// getLaunchIntentForPackage returns null for an installed package with no launcher
			// activity; nothing is started then.
			if( intent != null ) {
				context.startActivity(intent); 
			}
		}
		else 
		{
			Intent intent = null ; 
			
			// A null or empty referrer leaves the referrer parameter off the market URI; otherwise
			// it is appended as given.
			if(referrer!=null && !"".equals(referrer)) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName+"&referrer="+referrer)); 
			}else{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)); 
			}
			try {
				context.startActivity(intent) ;
			} catch (ActivityNotFoundException e) {
				// No app on the device handles market links.
			}
		}
		
	}
	
	/**
	 * 설치 , 또는 플레이 마켓 이동. (클릭후 마켓 이동시에만)
	 * 
	 * @param context
	 * @param packageName
	 * @param referrer
	 */
	public static void runInstallAppClk(Context context, String packageName, String referrer, String url_callback)
	{
		
		// 1. 앱이 설치되어 있는지 확인한다.
		PackageManager packageManager = null;
	
		boolean bCheck = false;
		try {
			  packageManager = context.getPackageManager();
			  packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			  bCheck = true ;
		} catch (PackageManager.NameNotFoundException e) {
			bCheck = false ;
		}
		
		// 2. 설치가 되었으면 실행을 , 설치가 안 되었으면 설치 스토어로.
		if( bCheck )
		{
			PackageManager pm = context.getPackageManager(); 
			Intent intent = pm.getLaunchIntentForPackage( packageName ); 
			if( intent != null ) {
				context.startActivity(intent); 
			}
		}
		else 
		{
			// Only for an app that is not installed: before the store opens, a request is sent to
			// url_callback with a no-progress NetHttpTask whose result and error callbacks do
			// nothing.
			if(url_callback!=null && !"".equals(url_callback)) {
				NetHttpTask task = new NetHttpTask(context, new INetPost() {
					@Override
					public void onPostResult(Object object) throws Exception {
					}
		
					@Override
					public void onPostError(Object object) throws Exception {
					}
				}, NetHttpTask.PROGRESS_TYPE_NONE);
		
				task.setParam(url_callback);
				task.execute(new Integer[]{Integer.valueOf(3861)});
			}
			
			// The store intent is started right after task.execute, without waiting for the
			// callbacks; a null or empty url_callback skips the request but still opens the store.
			Intent intent = null ; 
			if(referrer!=null && !"".equals(referrer)) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName+"&referrer="+referrer)); 
			}else{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)); 
			}
			try {
				context.startActivity(intent) ;
			} catch (ActivityNotFoundException e) {
				// No app on the device handles market links.
			}
		}
		
	}
	
	
	/**
	 * 설치 , 또는 플레이 마켓 이동 .
	 * 새로운 Task 실행.
	 * 
	 * @param context
	 * @param packageName
	 * @param referrer
	 */
	public static void runInstallAppNewTask(Context context, String packageName, String referrer)
	{
		
		// 1. 앱이 설치되어 있는지 확인한다.
		PackageManager packageManager = null;
	
		boolean bCheck = false;
		try {
			  packageManager = context.getPackageManager();
			  packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			  bCheck = true ;
		} catch (PackageManager.NameNotFoundException e) {
			bCheck = false ;
		}
		
		// 2. 설치가 되었으면 실행을 , 설치가 안 되었으면 설치 스토어로.
		if( bCheck )
		{
			PackageManager pm = context.getPackageManager(); 
			Intent intent = pm.getLaunchIntentForPackage( packageName ); 
			if( intent != null ) {
				// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as a
				// Service or the application context; setFlags replaces any flags the launch
				// intent carried.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				context.startActivity(intent);
			}
		}
		else 
		{
			Intent intent = null ; 
			
			if(referrer!=null && !"".equals(referrer)) {
				String n = "market://details?id="+packageName+"&referrer="+referrer;
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName+"&referrer="+referrer)); 
		        
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			}else{
				
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			}
			 
			try {
				context.startActivity(intent) ;
			} catch (ActivityNotFoundException e) {
				// No app on the device handles market links.
			}
		}
	}

	
	
	/**
	 * Same lookup as the install helpers: true only if the package manager knows the package, with
	 * no launch or store step.
	 */
	public static boolean isInstallApp(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 해당 어플리케이션 버전
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static String getAppVersion(Context context, String packageName) {
		// Returns the empty string when the package is not installed; an installed package that
		// declares no versionName gives null.
		String version = "";
		PackageInfo i;
		try {
			i = context.getPackageManager().getPackageInfo(packageName, 0 );
			version = i.versionName ;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return version ;
	}

	/**
	 * 해당 어플리케이션 버전코드
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static int getAppVersionCode(Context context, String packageName) {
		// 0 is returned for a package that is not installed.
		int versionCode = 0 ;
		PackageInfo i;
		try {
			i = context.getPackageManager().getPackageInfo(packageName, 0 );
			versionCode = i.versionCode ;
			
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return versionCode ;
	}
	
}
