package com.torlevex.support.library.config;

/**
 * The family apps' package names in priority order: the same list as lib_modules' AppPackageNameConfig.
 */
public class AppPackageNameConfig {
	/**
	 * This is the same array object, so a change to an element shows through both names.
	 */
	public static final String[] list = com.torlevex.lib_modules.conf.AppPackageNameConfig.USER_AGENT_LIST;
}
