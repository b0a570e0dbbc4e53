package com.torlevex.lib_modules.conf;

public class StoryType {

	/**
	 * 플레이스토어, 원스토어 판별용
	 */
	public static final String STORE_TYPE = "_GOOGLE_";
}
