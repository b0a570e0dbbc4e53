// Stand-in for Google Play services (the device's Play services app); not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        // Only logs; the real call starts the ads SDK.
        Log.i("MobileAds", "stand-in initialised for " + applicationCode);
    }
}
