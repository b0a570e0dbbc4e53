package com.torlevex.lib_modules.inf;

/**
 * 왼쪽 메뉴(MainLeftDrawerLayout)에서 앱 화면을 부를 때 쓰는 인터페이스
 */
public interface CallAppInterface {
	void runSettingActivity();
}
