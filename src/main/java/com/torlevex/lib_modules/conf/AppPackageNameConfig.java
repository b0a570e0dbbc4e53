/*
 * Holds the package names of the related apps as static strings and collects them, in declaration
 * order, into USER_AGENT_LIST.
 */
package com.torlevex.lib_modules.conf;

public class AppPackageNameConfig {
	public static String PACKAGE_NAME_MOMS_DIARY = "com.torlevex.momsdiary";
	public static String PACKAGE_NAME_LULLABY = "com.torlevex.lullaby";
	public static String PACKAGE_NAME_BYBY_SOUND = "com.torlevex.babysound";
	public static String PACKAGE_NAME_1000DAYS = "com.torlevex.babyinfo";
	public static String PACKAGE_NAME_BABY_MANAGER = "com.torlevex.babymanager";
	public static String PACKAGE_NAME_DDAY = "com.torlevex.dday";
	public static String PACKAGE_NAME_VACCINATION = "com.torlevex.vaccination";

	/**
	 * The array takes the field values when the class initializes, so later reassigning one of the
	 * non-final fields above does not change this list.
	 */
	public static final String[] USER_AGENT_LIST = 
		{	PACKAGE_NAME_MOMS_DIARY,
			PACKAGE_NAME_LULLABY,
			PACKAGE_NAME_BYBY_SOUND,
			PACKAGE_NAME_1000DAYS,
			PACKAGE_NAME_BABY_MANAGER,
			PACKAGE_NAME_DDAY,
			PACKAGE_NAME_VACCINATION };
}
