/*
 * Registers a call-state listener on the TelephonyManager of the given Activity; its
 * onCallStateChanged callback does nothing. Any Exception or other Throwable from lookup or
 * registration is printed and not rethrown.
 */
package com.torlevex.lib_modules.etc;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class lib_phone_state_check {

    public void init_phone_state(Activity context_Activity){

		try {
			TelephonyManager telephonyManager =
					(TelephonyManager) context_Activity.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
				}

			}, PhoneStateListener.LISTEN_CALL_STATE);
		}catch(Exception e){
			e.printStackTrace();
		}catch (Throwable e){
			e.printStackTrace();
		}

    }
}
