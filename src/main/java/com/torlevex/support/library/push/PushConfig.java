/*
 * Derives the running app's fully qualified intro and main activity class names by appending
 * ".ui.activity.IntroActivity" or ".ui.activity.MainActivity" to its package name. Matching is by
 * substring, so any package containing "moms.dday", "torlevex.lullaby", "moms.vaccination",
 * "moms.babysound", "moms.babyinfo" or "moms.babymanager" qualifies. For example,
 * com.torlevex.lullaby gives com.torlevex.lullaby.ui.activity.IntroActivity. Unmatched packages
 * get an empty string, not null.
 */
package com.torlevex.support.library.push;

import android.content.Context;

import com.torlevex.support.library.util.AndroidUtil;

public class PushConfig {

	/**
	 * These constants are fixed to the lullaby app, whatever package is running.
	 */
	public static final String STARTING_ACTIVITY_PACKAGE_NAME		= "com.torlevex.lullaby.ui.activity.IntroActivity";
	static final String MAIN_ACTIVITY_PACKAGE_NAME = "com.torlevex.lullaby.ui.activity.MainActivity";

	
	static String getStartActivityPackageName(Context context) {
		String packageName = AndroidUtil.getPackageName(context);
		
		if ( packageName.contains("moms.dday") ) return packageName + ".ui.activity.IntroActivity";
			
		// 관리하려는 앱이라면 시작하는 패키지명을 아래 if 문에 추가하라!
		if (packageName.contains("torlevex.lullaby") 
				|| packageName.contains("moms.vaccination") 
				|| packageName.contains("moms.babysound")
				|| packageName.contains("moms.babyinfo")
				|| packageName.contains("moms.babymanager")) {
			
			return packageName + ".ui.activity.IntroActivity";
		}
		
		return "";
	}
	
	static String getMainActivityPackageName(Context context) {
		String packageName = AndroidUtil.getPackageName(context);
		
		if ( packageName.contains("moms.dday") ) return packageName + ".ui.activity.MainActivity";
				
		if (packageName.contains("torlevex.lullaby") 
				|| packageName.contains("moms.vaccination") 
				|| packageName.contains("moms.babysound")
				|| packageName.contains("moms.babyinfo")
				|| packageName.contains("moms.babymanager")) {
			
			return packageName + ".ui.activity.MainActivity";
		}
		
		return "";
	}
	
}
