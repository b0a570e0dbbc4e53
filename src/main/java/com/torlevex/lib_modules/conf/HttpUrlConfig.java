package com.torlevex.lib_modules.conf;

import android.content.Context;

import com.tms.sdk.common.util.PhoneState;

/**
 * Endpoints are fixed strings; login, logout, token login and member info use HTTPS on port 444,
 * while most others use plain HTTP.
 */
public class HttpUrlConfig {

	// 모든 통신에서 응답 받는 데이터 중 상태 값이 이 값과 같은 경우에만 성공하는 것으로 간주함.
	public static final int MOMS_HTTP_OK = 100;
	
	/**
	 * 이벤트 페이지 URL
	 */
	public static final String MOMS_FAMILY_APP_URL_EVENT_PAGE = "http://mapp.family-app.example/w/event";

	/**
	 * 개인정보 처리방침 URL
	 */
	public static final String MOMS_PRIVACY = "http://mapp.family-app.example/w/customer/privacy.moms";
	/**
	 * 로그인 호출 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_LOGIN = "https://mapp.family-app.example:444/api/member/mapp-login" ;
	/**
	 * 로그아웃 호출 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_LOGOUT = "https://mapp.family-app.example:444/api/member/mapp-logout";
	/**
	 * 토큰 로그인 호출 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_TOCKEN_LOGIN = "https://mapp.family-app.example:444/api/member/mapp-login-tk";
	/**
	 * 회원정보 조회 호출 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MEMBER_INFO = "https://mapp.family-app.example:444/api/member/get-mem-info" ;
	/**
	 * 포인트 조회
	 */
	public static final String MOMS_FAMILY_APP_API_POINT = "http://mapp.family-app.example/w/customer/point.moms";
	/**
	 * 쿠폰 조회
	 */
	public static final String MOMS_FAMILY_APP_API_COUPON = "http://mapp.family-app.example/w/customer/coupon.moms";
	/**
	 * 왼쪽 드로어 배너 정보 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MENU_LEFT_BANNER = "http://mapp.family-app.example/api/ad/left-main-bnr";
	
	/**
	 * 왼쪽 드로어 배너 하단 배너 url
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MENU_LEFT_BOTTOM_BANNER = "http://mapp.family-app.example/api/ad/left-bm-bnr";
	
	/**
	 * 왼쪽 드로어 배너 상단 배너 url
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MENU_LEFT_TOP_BANNER = "http://mapp.family-app.example/api/ad/left-top-bnr";
	
	
	/**
	 * The D-day widget list, push registration and similar endpoints share the same host, so a
	 * host move means editing every constant.
	 */
	public static final String MOMS_FAMILY_APP_API_DDAY_WIDGET_LIST = "http://mapp.family-app.example/api/dday/widget_list";
    public static final String MOMS_FAMILY_APP_API_GCM_REG = "http://mapp.family-app.example/api/noti/regi-push";

	/**
	 * 앱 종료 배너 정보 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_EXIT_BANNER_V2 = "http://mapp.family-app.example/api/ad/ad-pop-ck-v2";
	
	/**
	 * 앱 종료 배너 정보 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_EXIT_BANNER = "http://mapp.family-app.example/api/util/ad-pop-ck";

	/**
	 * 백색소음, 쿨쿨자장가 즐겨찾기(다운로드) 서버 URL
	 */
	public static final String MOMS_FAMILY_APP_API_LULLABY_DOWNLOAD = "http://mapp.family-app.example/dn/media/";
	
	/**
	 * Dday 스킨 다운로드 URL
	 */
	public static final String MOMS_FAMILY_APP_API_DDAY_SKIN_DOWNLOAD = "http://mapp.family-app.example/dn/media/";
	
	/**
	 * 회원가입 페이지 URL (회원가입 시 단말 번호를 파라미터로 전달)
	 */
	public static String getMomsJoinUrl(Context context)
	{
		// The phone number is appended without URL encoding, so whatever PhoneState returns goes
		// into the query as is.
		return "http://mapp.family-app.example/w/regist/?phoneNumber=" + PhoneState.getPhoneNumber(context);
	}

	public static String getMomsJoinUrlwithSSL(Context context)
	{
		return "https://mapp.family-app.example/w/regist/?phoneNumber=" + PhoneState.getPhoneNumber(context);
	}

	/**
	 * The context parameter is not used; the URL is constant.
	 */
	public static final String getMomsFindIdAndPwdUrl(Context context)
	{
		return "http://mapp.family-app.example/w/customer/idpw_find.moms";
	}
	
	/**
	 * 왼쪽 드로어 배너 클릭 이미지 url
	 */
	public static final String MOMS_FAMILY_APP_LEFT_BANNER = "http://mapp.family-app.example/api/ad/left-middle-bnr";

	/**
	 * 버젼 체크 URL
	 */
	public static final String MOMS_FAMILY_APP_VERSION_CHECK_GOOGLE = "https://play.google.com/store/apps/details";
	public static final String MOMS_FAMILY_APP_VERSION_CHECK_ONESTORE = "http://m.onestore.co.kr/mobilepoc/api/getAppVersion.omp";

	/**
	 * 가입 혜택 및 추천앱 체크 url
	 */
	public static final String MOMS_FAMILY_APP_API_URL_JOIN_BENEFIT = "http://mapp.family-app.example/api/member/join-benefit";

	/**
	 * 권장어플 목록 정보 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_RECOMMEND_APP_LIST = "http://mapp.family-app.example/api/member/family-app-list";

	/**
	 * 이벤트 수집 URL 
	 */
	public static final String MOMS_FAMILY_APP_API_URL_EVENT_LIST = "http://mapp.family-app.example/api/event/get-event-list";

	/**
	 * 진행중인 이벤트 갯수를 알아오는 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_ONGOING_EVENT_NUMBER = "http://mapp.family-app.example/api/event/get-live-evtno";
	
	/**
	 * 메인화면의 아이콘 배너 수집 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MAIN_ICON_BANNER = "http://mapp.family-app.example/api/ad/main-ico-bnr";
	
	/**
	 * 메인화면의 top 배너 수집 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MAIN_TOP_BANNER = "http://mapp.family-app.example/api/ad/main-top-bnr";
	
	/**
	 * 메인화면의 하단 이벤트 수집 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MAIN_BOTTOM_EVENT = "http://mapp.family-app.example/api/ad/main-bottom-evt";
	
	/**
	 * 메인화면의 하단 이벤트 배너 수집 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MAIN_BOTTOM_BANNER = "http://mapp.family-app.example/api/ad/main-bottom-bnr";
	
	/**
	 * 메인화면의 하단 이벤트 배너 대체 수집 URL
	 */
	public static final String MOMS_FAMILY_APP_API_URL_MAIN_BOTTOM_SLIDE = "http://m.family-app.example/w/mapp/ad_bottom_evtbox_title.php";

	public static final String MOMS_FAMILY_APP_API_BOTTOM_SLIDE_AUTO = "http://mapp.family-app.example/api/ad/main-bottom-sl-auto";

	public static final String MOMS_FAMILY_APP_API_VACCINE_DB_VER_CHECK = "http://mapp.family-app.example/api/util/update_ck";
}
