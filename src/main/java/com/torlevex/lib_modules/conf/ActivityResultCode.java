package com.torlevex.lib_modules.conf;

/**
 * Request codes for startActivityForResult; each value must stay unique among the codes one
 * activity handles.
 */
public class ActivityResultCode {
	
	/**
	 * 로그인 버튼 클릭시 Request (로그인 페이지에서 클릭으로 결과 받을 경우 사용)
	 */
	public static final int CODE_REQUEST_OF_LOGIN_RESULT = 1;

	public static final int CODE_REQUEST_OF_NOISE_RECORDED_RESULT = 2;
	
	/**
	 * 친구 초대시 사용할 핸드폰 주소록 선택
	 */
	public static final int CODE_REQUEST_OF_INVITE_ADDRESS = 3;
	
	/**
	 * 웹으로 부터 동기화를 위한 로그인 시 사용
	 */
	public static final int CODE_RESULT_OF_WEB_LOGIN = 4;
	
	/**
	 * 웹으로 부터 간단 로그인
	 */
	public static final int CODE_RESULT_OF_WEB_EASY_LOGIN = 5;
}
