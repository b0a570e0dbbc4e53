package com.torlevex.lib_modules.conf;

import java.util.Locale;

/**
 * The MESSAGE_ values are handler what codes and TASK_ values are task ids, and values must not
 * repeat within the same handler or dispatcher.
 */
public class CommConfig {
	public static String KEY_EXPIRE_DIALOG_TIME = "KEY_EXPIRE_DIALOG_TIME";
	public static String KEY_EXPIRE_DIALOG_ID = "KEY_EXPIRE_DIALOG_ID";

    /**
     * The 0xE001 to 0xE006 message codes sit far above the small sequential codes, so adding more
     * 1-based codes will not collide with them.
     */
    public final static int MESSAGE_ERROR_LOGIN = 0xE001;                  	//로그인 에러
	public final static int MESSAGE_ERROR_NETWORK = 0xE002;                 //네트워크 에러
	public final static int MESSAGE_ERROR_DEFAULT = 0xE003;                 //기본 에러

	public final static int MESSAGE_TOKEN_LOGIN = 0xE004;		//토큰 로그인
	public final static int MESSAGE_SPLASH_GONE = 1;		            //스플래시 삭제
	public final static int MESSAGE_TOAST = 2;
	public final static int MESSAGE_TIMER_CHANGE = 3;					//예약시 특정시간에 실행
	public final static int MESSAGE_VOLUMN_CHANGE = 4;					//예약시 볼륨 변경
	public final static int MESSAGE_AUTO_PLAY = 5;
    public final static int MESSAGE_UPDATE_JOIN_BENEFIT = 6;           // 회원가입 혜택 메시지의 업데이트 메시지
    public final static int MESSAGE_UPDATE_RECOMMAND_APP = 7;           // 권장앱 설치이미지 업데이트 메시지
	public final static int MESSAGE_SET_LEFTDRAWER_BANNER = 8;                // 왼쪽 드로어의 배너 설정
	public final static int MESSAGE_UPDATE_LEFTDRAWER_BANNER = 9;               // 왼쪽 드로어의 배너 이미지 업데이트
	/**
	 * The main bottom codes run downward from 19 to 16 while 10 to 15 are unused; check both ends
	 * before picking a new number.
	 */
	public final static int MESSAGE_SET_MAINBOTTOM_BANNER = 19;	//메인화면 하단 배너 설정
	public final static int MESSAGE_UPDATE_MAINBOTTOM_BANNER = 18; //메인화면 하단 배너 이미지 업데이트
	public final static int MESSAGE_UPDATE_MAINBOTTOM_EVENT = 17; //메인화면 하단 이벤트 배너 이미지 업데이트
	public final static int MESSAGE_SET_MAINBOTTOM_EVENT = 16; //메인화면 하단 이벤트 배너 설정
	public final static int MESSAGE_SET_MAINBOTTOM_SLIDE = 20; //메인화면의 슬라이드 하단배너
	public final static int MESSAGE_MEMBER_LOGIN = 21;
	public final static int MESSAGE_MEMBER_INFO = 22; 
	public final static int MESSAGE_START_DIALOG = 23;
	public final static int MESSAGE_EXIT_DIALOG = 24;

	public final static int MESSAGE_NEWVERSION_DIALOG = 25;
	
	/**
	 * 26 to 31 are unused here.
	 */
	public final static int MESSAGE_DOWNLOAD_COMPLETE = 32;           // 다운로드 작업 완료
	
	public final static int MESSAGE_DDAY_ORDER_LIST = 33;             // 사용자별 주문한 디데이 목록 업데이트
	public final static int MESSAGE_DDAY_LOGIN_UI_CHANGE = 34;             //  디데이 로그인 UI 변경
	
	public final static int MESSAGE_LOGOUT = 35; 
	
	//////////////////////////////
	// 배너 이미지 변경 메시지
	//////////////////////////////

	/**
	 * 메인화면의 배너 변경 메시지
	 */
	public final static int MESSAGE_SET_MAINTOP_BANNER = 61460;	// top banner 변경 메시지

	public final static int MESSAGE_UPDATE_MAINTOP_BANNER = 61461;

	public final static int MESSAGE_SET_MAINICON_BANNER = 61462;	// icon banner 변경 메시지

	public final static int MESSAGE_UPDATE_MAINICON_BANNER = 61463;

	public final static int MESSAGE_UPDATE_LEFTDRAWER_TOP_BANNER = 61441;

	public final static int MESSAGE_UPDATE_LEFTDRAWER_BOTTOM_BANNER = 61442;
    /**
     * 왼쪽 드로어의 하단 배너
     * only Image type
     */
	public final static int MESSAGE_LEFT_BANNER = 0xE005;					//서랍 하단 배너 이미지 변경 메시지
	public final static int MESSAGE_VACCINE_DB_CHECK = 0xE006;
	/**
	 * 네트워크 관련 작업 만들어 질때마다 추가 할것
	 */
	public final static int TASK_NETWORK_VERSION_CHECK = 0xB00;				//버젼 체크
	/**
	 * The login tasks share the 0x8xx block, and 0x901 (START) is placed in the 0x9xx block beside
	 * LOGOUT.
	 */
	public final static int TASK_HTTP_API_AUTO_LOGIN = 0x801;				//자동 로그인
	public final static int TASK_HTTP_API_TOKEN_LOGIN = 0x802;				//토큰 로그인
	public final static int TASK_HTTP_API_LOGIN = 0x800;				//로그인
	public final static int TASK_HTTP_API_LEFT_BANNER = 0xE00;			//서랍 배너 이미지 url 수집과 리스팅 작업 요청 명령
	public final static int TASK_HTTP_API_LEFTDRAWER_BANNER = 0x400;             //왼쪽 드로어 배너 정보를 가지고 오는 api
	
	public final static int TASK_HTTP_API_LOGOUT = 0x900; 
    public final static int TASK_HTTP_API_EXIT = 0xA00;                     // 앱 종료
	public final static int TASK_HTTP_API_JOIN_BENEFIT = 0x100;                   // 회원 가입 혜택 api
	public final static int TASK_HTTP_API_RECOMMAND_APP = 0x300;            // 권장앱 설치 이미지 업데이트 요청
	
	public final static int TASK_HTTP_API_MUSIC_DOWNLOAD = 0xC00;                   // 자장가, 백색소음 다운로드
	public final static int TASK_HTTP_API_MUSIC_DOWNLOAD_NEW = 0xC01;                   // 자장가, 백색소음 다운로드
	
	public final static int TASK_HTTP_API_CPI = 0x200;                   	 // cpi 정보 업데이트 요청
	
	public final static int TASK_HTTP_API_START = 0x901;                   		 // 앱 시작 api
	
	public final static int TASK_HTTP_API_MAIN_BOTTOM_SLIDE = 0x700;                   // 메인 화면 하단 배너이벤트 슬라이드 정보 요청
	public final static int TASK_HTTP_API_MAIN_BOTTOM_BANNER = 0x600;                   // 메인 화면 하단 배너 정보 요청
	public final static int TASK_HTTP_API_MAIN_BOTTOM_EVENT = 0x500;                   // 메인 화면 하단 배너 이벤트 요청
	
	/**
	 * 0x701 and 0x702 share the 0x7xx block with MAIN_BOTTOM_SLIDE (0x700) although they are
	 * separate requests.
	 */
	public final static int TASK_HTTP_API_MAIN_TOP_BANNER = 0x701;       // 메인화면의 top banner 데이터 가지고 올때
	public final static int TASK_HTTP_API_MAIN_ICON_BANNER = 0x702;		// 메인화면의 icon banner 데이터 가지고 올때

	public final static int TASK_HTTP_API_BOTTOL_SLIDE_AUTO = 0xD00;   // 바틀 하단부 슬라이드 업데이트
	
	public final static int TASK_HTTP_API_VACCINE_DB_CHECK = 0xF00;
    
    ////////////////////////////////////////////
    // 디데이
    ////////////////////////////////////////////
    public final static int TASK_HTTP_API_DDAY_WIDGET_LIST = 0xF11;         // 디데이 위젯 리스트
    /**
     * The D-day block uses 0xF11 upward, next to VACCINE_DB_CHECK at 0xF00; new entries should
     * continue from 0xF16.
     */
    public final static int TASK_HTTP_API_APP_VERSION_CHECK_GOOGLE = 0xF12;  // 구글앱버전 체크
    public final static int TASK_HTTP_API_APP_VERSION_CHECK_ONESTORE = 0xF13;// 원스토어 버전 체크
    public final static int TASK_HTTP_API_DDAY_WIDGET_SKIN_DOWN = 0xF14;    // 디데이 위젯 스킨 다운로드
    public final static int TASK_HTTP_API_SEND_CLK = 0xF15;  // 클릭로그 보내기
    
    
    
    ////////////////////////////////////////////
    // 트래커 카테고리 및 설정 키
    ////////////////////////////////////////////
    public final static String TRACKER_COMMON_STAR = "tracker_common_star";
    public final static String TRACKER_COMMON_HELP = "tracker_common_help";
    
    public final static String TRACKER_COMMON_APP_INFO = "tracker_common_app_info";
    public final static String TRACKER_COMMON_LEFT = "tracker_common_left";
    
    public final static String TRACKER_COMMON_SETTING = "tracker_common_setting";
    public final static String TRACKER_COMMON_PUSH = "tracker_common_push";
    public final static String TRACKER_COMMON_BACKUP = "tracker_common_backup";
    
    public final static String TRACKER_COMMON_BOTTOM = "tracker_common_bottom";
    
    public final static String PF_KEY_APP_RUN_COUNT = "pf_key_app_run_count";
    /**
     * The stored key text reads "id" rather than "is"; renaming it would orphan values already
     * saved under the old key.
     */
    public final static String PF_KEY_IS_REVIEW_CLICK = "pf_key_id_review_click";
    
    ////////////////////////////////////////////
    // 간단 로그인
    ////////////////////////////////////////////
    public final static int MOMS_WHITE_NOISE_SIMPLE_LOGIN = 0x1000;
    public final static int MOMS_LULLABY_SIMPLE_LOGIN = 0x2000;
    public final static int MOMS_VICCINE_SIMPLE_LOGIN = 0x3000;
    public final static int MOMS_DDAY_SIMPLE_LOGIN = 0x4000;
	
	/**
	 * Tracker names are sent as analytics categories, actions and labels; changing a value splits
	 * reports already collected under the old name.
	 */
	public static class Tracker {
		public static class Category {
			public static final String WHITENOISE = "tracker_whitenoise";
			public static final String LULLABY = "tracker_lullaby";
			public static final String HELP = "tracker_help";
			
			public static final String COMMON_SETTING_NOTICE = "tracker_common_setting_notice";
			public static final String COMMON_STAR = "tracker_common_star";
			
			public static final String COMMON_SETTING_PARTNERSHIP = "tracker_common_setting_partnership";	// 파트너십 알림
			public static final String COMMON_SETTING_BUGREPORT = "tracker_common_setting_bugreport";		// 버그신고
			public static final String COMMON_SETTING_PRIVACY = "tracker_common_setting_privacy";			// 개인정보 처리방침
			public static final String COMMON_SETTING_BACKUP = "tracker_common_setting_backup";				// 동기화 설정
			public static final String COMMON_SETTING_PUSH = "tracker_common_setting_push";
			
			public static final String COMMON_APP_INFO = "tracker_common_app_info";
			public static final String COMMON_HELP = "tracker_common_help";
			public static final String COMMON_LEFT = "tracker_common_left";
			public static final String COMMON_BUGREQUEST = "tracker_common_bugrequest";			// 버그 신고

			public static final String COMMON_LEFT_JOIN = "tracker_common_left_join";		// 왼쪽 서랍 : 회원 가입
			public static final String COMMON_LEFT_LOGIN = "tracker_common_left_login";		// 왼쪽 서랍 : 로그인
			public static final String COMMON_LEFT_LOGOUT = "tracker_common_left_logout";	// 왼쪽 서랍 : 로그 아웃
			public static final String COMMON_LEFT_MBOOK_USED = "tracker_common_left_mbookused";		// 왼쪽 서랍 : 엄마 사용설명서 보기
			public static final String COMMON_LEFT_SHARE = "tracker_common_left_share";		// 왼쪽 서랍 : 앱 공유
			
			public static final String COMMON_LEFT_EVENTLIST = "tracker_common_left_eventlist";		// 왼쪽 서랍 : 이벤트 목록
			public static final String COMMON_LEFT_SETTING = "tracker_common_left_setting";		// 왼쪽 서랍 : 설정
			
			public static final String COMMON_BOTTOM = "tracker_common_bottom";		// 하단부. 메인 화면 배너 이벤트 닫을때
			
			public static final String COMMON_LEFT_FIND_ID_PW = "tracker_common_left_findidpw";		// 왼쪽 서랍 : ID PW 찾기
			
			/**
			 * 통계 - 하루 탭
			 */
			public static final String BABYMANAGER_ANALYTICS_DAILY = "tracker_analytics_analytics";
			/**
			 * 통계 - 한달 탭
			 */
			public static final String BABYMANAGER_ANALYTICS_MONTHLY = "tracker_analytics_month";
			/**
			 * 기록 - 타이머 탭
			 */
			public static final String BABYMANAGER_MAIN_TIMER = "tracker_main_timer";
			/**
			 * 기록 - 우유 탭
			 */
			public static final String BABYMANAGER_MAIN_SUYU_BOTTLE = "tracker_main_suyubottle";
			/**
			 * 기록 - 수유 탭 중 좌측 모유 탭
			 */
			public static final String BABYMANAGER_MAIN_SUYU_LEFT = "tracker_main_suyuleft";
			/**
			 * 기록 - 수유 탭 중 우측 모유 탭
			 */
			public static final String BABYMANAGER_MAIN_SUYU_RIGHT = "tracker_main_suyuright";
			/**
			 * 기록 - 수면 탭 중 타이머 모드
			 */
			public static final String BABYMANAGER_MAIN_SLEEP = "tracker_main_sleep";
			/**
			 * 기록 - 기저귀 탭 중 타이머 모드
			 */
			public static final String BABYMANAGER_MAIN_DIAPER = "tracker_main_diaper";
			/**
			 * 기록 - 이유식
			 */
			public static final String BABYMANAGER_MAIN_FOOD = "tracker_main_food";			
			/**
			 * 기록 중 백업
			 */
			public static final String BABYMANAGER_MAIN_BACKUP = "tracker_main_backup";
			/**
			 * 기록 중 그래프 버튼
			 */
			public static final String BABYMANAGER_MAIN_ANALYTICS = "tracker_main_analytics";
			/**
			 * 수동 입력 - 우유량 입력
			 */
			public static final String BABYMANAGER_ANALYTICS_BOTTLE = "tracker_analytics_bottle_mod";
			/**
			 * 수동 입력 - 기저귀
			 */
			public static final String BABYMANAGER_ANALYTICS_DIAPER = "tracker_analytics_diaper_mod";
			/**
			 * 수동 입력 - 이유식
			 */
			public static final String BABYMANAGER_ANALYTICS_FOOD = "tracker_analytics_food_mod";
			/**
			 * 수동 입력 - 내모유
			 */
			public static final String BABYMANAGER_ANALYTICS_SUYU = "tracker_analytics_suyu_mod";
			/**
			 * 수동 입력 - 수면 타이머 수동입력
			 */
			public static final String BABYMANAGER_ANALYTICS_SLEEP = "tracker_analytics_sleep_mod";
			
			/**
			 * The FOOD_MEMO keys below follow the same recent, autoins, add and del pattern as
			 * FOOD_KIND.
			 */
			public static final String BABYMANAGER_FOOD_KIND_RECENT = "tracker_food_kind_recent";
			/** 이유식 종류 - 자동 입력 */
			public static final String BABYMANAGER_FOOD_KIND_AUTO_INSERT = "tracker_food_kind_autoins";
			/** 이유식 종류 - 추가 */
			public static final String BABYMANAGER_FOOD_KIND_ADD= "tracker_food_kind_add";
			/** 이유식 종류 - 삭제 */
			public static final String BABYMANAGER_FOOD_KIND_DELETE = "tracker_food_kind_del";

			public static final String BABYMANAGER_FOOD_MEMO_RECENT = "tracker_food_memo_recent";
			public static final String BABYMANAGER_FOOD_MEMO_AUTO_INSERT = "tracker_food_memo_autoins";
			public static final String BABYMANAGER_FOOD_MEMO_ADD= "tracker_food_memo_add";
			public static final String BABYMANAGER_FOOD_MEMO_DELETE = "tracker_food_memo_del";
		}
		/**
		 * 행동 정의
		 */
		public static class Action {
			public static final String PLAY = "play";
		}
		/**
		 * 상세 라벨 정의
		 */
		public static class Label {
			/**
			 * Zero-pads to two digits, so 3 gives "noise03" and 12 gives "noise12"; values of 100
			 * or more produce three digits.
			 */
			public static String NOISE(int n) {
				return String.format(Locale.getDefault(), "noise%02d", n);
			}
			public static String MUSIC(int n) {
				return String.format(Locale.getDefault(), "music%02d", n);
			}
		}
	}	
}
