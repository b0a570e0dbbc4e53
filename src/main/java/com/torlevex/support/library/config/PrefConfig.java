package com.torlevex.support.library.config;

/**
 * Preference keys of the support library, read through PreferenceWrapper.
 */
public class PrefConfig {
	/** The device's unique id, sent as the MAPP_UID header. */
	public static final String PREF_KEY_MOMS_UNIQUE_KEY = "_DEVICE_UNIQUE_ID_"; // the same key as PushSharedPref's
}
