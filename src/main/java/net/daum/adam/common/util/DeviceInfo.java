/*
 * Collects device and user identifiers for the library: an account hash, the Android ID, the
 * advertising ID, network type, operator, an emulator guess and a user agent. Most methods catch
 * their own exceptions and return a fallback value. getAdvertisingInfo instead passes Play
 * services exceptions to the caller. The user agent is built once and then cached in a static
 * field for the life of the process.
 */
package net.daum.adam.common.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.publisher.impl.AdCommon;

public class DeviceInfo {
    /**
     * Filled on the first getUserAgent call and reused by all later calls.
     */
    private static String userAgent;

    public static String[] getAccountHashes(Context context) {
        Set<String> accountHashes = new HashSet<String>();

        try {
            AccountManager accountManager = AccountManager.get(context);
            Account accounts[] = accountManager.getAccounts();
            // Only the first account of type "com.google" is hashed, and the loop stops there, so
            // the result has at most one entry.
            for( Account account : accounts ) {
                if ( "com.google".equals(account.type) == false ) {
                    continue;
                }
                // The digest is HashUtil's lowercase hex SHA-1 of the account name.
                accountHashes.add(HashUtil.digest(account.name, "SHA-1"));
                break;
            }
        } catch (Exception e) {
        }

        String sha1HashArray[] = null;
        // Returns null, not an empty array, when no matching account was found or the lookup
        // threw.
        if( accountHashes.size() > 0 ) {
            sha1HashArray = new String[accountHashes.size()];
            accountHashes.toArray(sha1HashArray);
        }

        return sha1HashArray;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {}
        return androidId;
    }

    public static Map<String, Object> getAdvertisingInfo(Context context) throws GooglePlayServicesNotAvailableException, IOException, GooglePlayServicesRepairableException {
        Map<String, Object> adInfo = new HashMap<String, Object>();

        // getAdvertisingIdInfo is a blocking Play services call that is not meant for the main
        // thread. The advertising ID is stored under the key "androidId".
        AdvertisingIdClient.Info gaid = AdvertisingIdClient.getAdvertisingIdInfo(context);
        adInfo.put("androidId", gaid.getId());
        adInfo.put("limitTracking", gaid.isLimitAdTrackingEnabled());

        return adInfo;
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "unknown";
        }

        // Without a context or ACCESS_NETWORK_STATE, the result is "unknown".
        if (Permissions.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == false) {
            return "unknown";
        }

        // Stays "offline" when there is no active network, when it is not connected, when it is a
        // type other than wifi or mobile, or when the lookup throws.
        String networkType = "offline";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // offline/wifi/3g/unknown
            if( connectivityManager.getActiveNetworkInfo() == null ) {
                return networkType;
            }
            if( connectivityManager.getActiveNetworkInfo().isConnected() ) {
                if( connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ) {
                    networkType = "wifi";
                }
                else if( connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE ) {
                    networkType = "3g";
                }
            }
        }
        catch(Exception e) {
        }

        return networkType;
    }

    public static String getNetworkOperator(Context context) {
        // Returns "" when READ_PHONE_STATE is not granted, and also when the manager is missing or
        // the call throws.
        if( Permissions.hasPermission(context, Manifest.permission.READ_PHONE_STATE) == false ) {
            return "";
        }

        String networkOperator = "";
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if( manager != null ) {
                AdCommon.debug("NetworkOperator", manager.getNetworkOperator());
                networkOperator = manager.getNetworkOperator();
            }
        }
        catch(Exception e ) {
        }

        return networkOperator;
    }

    public static boolean isEmulator() {
        boolean result1, result2, result3;

        // Build.HARDWARE only exists from API level 8, so older devices fall back to checking for
        // an "unknown" manufacturer.
        if( Build.VERSION.SDK_INT > 7 ) {
            result1 = Build.HARDWARE.contains("goldfish");
        }
        else {
            result1 = Build.MANUFACTURER.equals("unknown");
        }

        result2 = ("sdk".equals( Build.PRODUCT ) || "google_sdk".equals( Build.PRODUCT ));
        result3 = Build.FINGERPRINT.startsWith("generic");

        // Any one matching heuristic is enough to report an emulator.
        return result1 || result2 || result3 || Build.BRAND.equalsIgnoreCase("generic");
    }

    public static String getUserAgent(Context context) {
        if (userAgent != null) {
            return userAgent;
        }

        // The base is the VM's http.agent property. The app's package name and version are
        // appended after it, separated by spaces, giving "<agent> <package> <version>".
        userAgent = System.getProperty("http.agent");

        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            String packageVersionName = String.format("%s", "" + pm.getPackageInfo(context.getPackageName(), 0).versionName);
            userAgent = String.format("%s %s %s", userAgent, packageName, packageVersionName);
        } catch (Exception e) {
            CrashReporter.getInstance().reportException(e);
        }

        return userAgent;
    }
}
