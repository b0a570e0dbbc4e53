package com.torlevex.lullaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torlevex.lib_modules.utils.PreferenceWrapper;

/**
 * 마켓 레퍼러 리시버
 */
public class ReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// extras is null only if the intent carries no extras; checked as a precaution.
        String referrer = "";
		// getString returns null when the extras lack a "referrer" key, so null can be stored and
		// then logged as "null".
		if (extras != null) {
			// Store the referral code in the preferences.
            referrer = extras.getString("referrer");
            PreferenceWrapper.putString(context, "MARKET_REFERRER", referrer);
		}

		Log.d("REFERRER", "Referer is: " + referrer);
	}

}
