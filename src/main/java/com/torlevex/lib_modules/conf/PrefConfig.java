/*
 * Gathers the key strings for stored preferences: ringer mode, bottom slide display, push
 * notification options, database version and advertising ID.
 */
package com.torlevex.lib_modules.conf;

public class PrefConfig {
    /**
     * The first five keys are non-final and can be reassigned at runtime, while the keys from the
     * push options on are constants.
     */
    public static String PREF_KEY_CHANGE_RINGER_MODE = "ringer_mode_change";
    public static String PREF_KEY_ORIGIN_RINGER_MODE = "ringer_mode";

	public static String PREF_KEY_SHOW_BOTTOM_SLIDE = "show_bottom_slide";
	public static String PREF_KEY_SHOW_BOTTOM_SLIDE_TIME = "show_bottom_slide_time";
	public static String PREF_KEY_SHOW_BOTTOM_SLIDE_ENABLE = "show_bottom_slide_enable";

	/**
	 * The push keys share the pf_key_ prefix with PREF_KEY_ADID, unlike the other keys here.
	 */
	public static final String PF_KEY_PUSH_VIBE = "pf_key_push_vibe";
	public static final String PF_KEY_PUSH_PHONE_USE = "pf_key_push_phone_use";
	public static final String PF_KEY_PUSH_SOUND = "pf_key_push_sound";
	public static final String PF_KEY_PUSH_SLEEP = "pf_key_push_sleep";

	public static final String PREF_KEY_DB_VERSION = "db_version";

    public static final String PREF_KEY_ADID = "pf_key_adid";
}
