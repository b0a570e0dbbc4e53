package com.tms.sdk;

/**
 * TMS에서 사용할 상수를 정의하는 인터페이스
 *
 */
public interface ITMSConsts {
    // API 정보
    String KEY_API_CODE = "code";
    String KEY_API_MSG = "msg";
    /**
     * This key is "d", the same string as KEY_DATA. A JSON field named "d" is read through either
     * constant.
     */
    String KEY_API_DEFAULT = "d";

    /**
     * This version string is logged each time a TMS instance is constructed.
     */
    String TMS_VERSION = "3.1.0";

    // 프로퍼티 파일 이름
    String TMS_PROPERY_NAME = "tms.properties";

    /* **********************************************************
     * Broadcast
     ********************************************************** */
    // 메시지 수신
    String RECEIVER_PUSH = "com.tms.sdk.push";
    // 팝업 또는 노티피케이션으로 설정 가능하게 하기
    String RECEIVER_CHANGE_POPUP = "receiver_popup_change";
    // PUSH 수신에 대한 수신 액션
    String ACTION_RECEIVE = "com.google.android.fcm.intent.RECEIVE";
    // 부팅 수신시 동작할 broadcast
    String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    // 첫 화면 인식 수신
    String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
    // 패키지 재시작 수신
    String ACTION_ACTION_PACKAGE_RESTARTED = "android.intent.action.ACTION_PACKAGE_RESTARTED";
    // 충전기 연결 broadcast
    String ACTION_POWER_CONNECTED = "android.intent.action.ACTION_POWER_CONNECTED";
    // 충전기 해제 broadcast
    String ACTION_POWER_DISCONNECTED = "android.intent.action.ACTION_POWER_DISCONNECTED";

    /* **********************************************************
     * PREFERENCE 용 KEY
     ********************************************************** */
    // 토큰 상태
    String NO_TOKEN = "noToken";
    // optaid 가져오기 상태
    String NO_ADID = "noADID";
    // 기본 암호화 KEY
    String DEFAULT_ENC_KEY = "YOUR_DEFAULT_ENC_KEY";
    // 인증용 KEY
    String AUTH_ENC_KEY = "YOUR_AUTH_ENC_KEY";
    // 프리퍼런스 파일 이름
    String PREF_FILE_NAME = "pref_tms";
    //사용자 app id값 저장하는 preference 명
    String PREF_APP_USER_ID = "pref_app_user_id";
    //배지카운트 저장하는 preference 명
    String PREF_BADGE_COUNT = "pref_badge_count";
    // 마지막으로 서버와 통신한 시간
    String PREF_LAST_API_TIME = "pref_last_api_time";
    // 클릭 정보 리스트
    String PREF_CLICK_LIST = "click_list";
    // 읽음(미확인) 정보 리스트
    String PREF_READ_LIST = "read_list";

    //사용자에 대한 인증키를 저장할 preference 명
    String PREF_ENC_KEY = "pref_enc_key";

    // 웹 페이지 Deep Link 용 URL 저장
    String PREF_WEB_LINK_URL = "pref_web_link_url";

    // 디바이스 인증진행 상태 저장
    String PREF_DEVICECERT_STATUS = "pref_devicecert_status";



    /**
     * The value is 1,800,000 ms (1000 × 60 × 30 = 30 minutes). The product is computed in int and
     * fits well within int range before widening to long.
     */
    long EXPIRE_RETAINED_TIME = 1000 * 60 * 30;               // 만료 메시지 유지 시간 (30분)

    /* **********************************************************
     * Properties 에서 가져오는 KEY 값들
     ********************************************************** */
    // GCM 프로젝트 ID
    String PRO_GCM_PROJECT_ID = "gcm_project_id";
    // 앱 KEY
    String PRO_APP_KEY = "app_key";
    // 디버그 플래그
    String PRO_DEBUG_FALG = "debug_flag";
    // 디버그 로그 파일 저장 설정
    String PRO_DEBUG_LOG_FLAG = "debug_log_falg";
    // 디버그 태그
    String PRO_DEBUG_TAG = "debug_tag";
    // API 서버 URL (https)
    String PRO_API_SERVER_URL = "api_server_url";
    // 화면 깨우기 사용 여부 설정
    String PRO_SCREEN_WAKEUP_FLAG = "screen_wakeup_flag";
    // BIG_TEXT_MODE 사용 여부 설정
    String PRO_BIG_TEXT_MODE = "big_text_mode";
    // 노티피케이션 수신기
    String PRO_NOTI_RECEIVER = "noti_receiver";
    // 노티피케이션 수신기 클래스명
    String PRO_NOTI_RECEIVER_CLASS = "noti_receiver_class";
    // push 메시지 수신기
    String PRO_PUSH_RECEIVER_CLASS = "push_receiver_class";
    // 오레오용 Badge 사용 여부
    String PRO_NOTI_O_BADGE = "noti_o_badge";
    // 그룹핑 노티피케이션 동작 플래그
    String PRO_NOTI_GROUP_FLAG = "noti_group_flag";
    // 팝업 액티비티 클라스명
    String PRO_PUSH_POPUP_ACTIVITY = "push_popup_activity";
    // 팝업 자동 닫기 기능 설정
    String PRO_PUSH_POPUP_SHOWINT_FLAG = "push_popup_showing_flag";
    // 팝업 자동 닫기 기능 시간 설정
    String PRO_PUSH_POPUP_SHOWING_TIME = "push_popup_showing_time";
    // MQTT 설정 : mqtt_flag / mqtt_server_url_tcp / mqtt_server_url_ssl / mqtt_server_keepalive
    String PRO_MQTT_FLAG = "mqtt_flag";
    /**
     * MQTT endpoints are read from the property file, one URL per transport. Which one is used
     * follows PROTOCOL_SSL or PROTOCOL_TCP below.
     */
    String PRO_MQTT_SERVER_URL_TCP = "mqtt_server_url_tcp";
    String PRO_MQTT_SERVER_URL_SSL = "mqtt_server_url_ssl";
    /**
     * The keepalive is read as a property string.
     */
    String PRO_MQTT_SERVER_KEEPALIVE = "mqtt_server_keepalive";

    /* **********************************************************
     * DB 값 저장용 KEY 값들
     ********************************************************** */
    // app 키
    String DB_APP_KEY = "app_key";
    // app 키 체크
    String DB_APP_KEY_CHECK = "app_key_check";
    // api 서버 체크
    String DB_API_SERVER_CHECK = "api_server_check";
    // mqtt 서버 체크
    String DB_MQTT_SERVER_CHECK = "mqtt_server_check";
    // 진동 사용 여부
    String DB_VIBE_FLAG = "vibe_flag";
    // 알림음 사용 여부
    String DB_RING_FLAG = "ring_flag";
    // 팝업 공지 사용 여부
    String DB_ALERT_FLAG = "alert_flag";
    // 팝업 형태
    String DB_ISPOPUP_ACTIVITY = "ispopup_activity";
    //팝업/알림바 형태유지
    String POPUP_ACTIVITY = "popup_activity";
    // GCM 토큰
    String DB_GCM_TOKEN = "registration_id";
    // API 서버 URL
    String DB_SERVER_URL = "server_url";
    // 인증키
    String DB_ENC_KEY = "enc_key";
    // 고유 식별자
    String DB_UUID = "uuid";
    // 앱 사용자 고유 식별자
    String DB_APP_USER_ID = "app_user_id";
    // 고객 ID
    String DB_CUST_ID = "cust_id";
    // 현재까지 받은 메시지 중 user_msg_id 값이 가장 큰 값
    String DB_MAX_USER_MSG_ID = "max_user_msg_id";
    // 이미 로그인 여부 상태 로그인 상태값만 저장한다. 로그아웃은 삭제 처리
    String DB_LOGINED_STATE = "logined_state";
    //이미 로그인한 customer ID , Login API 호출시 해당 파라미터 custID 와 id가 일치하는지 확인용.
    String DB_LOGINED_CUST_ID = "logined_cust_id";
    // 하루 로그를 체크한 날짜
    String DB_ONEDAY_LOG = "oneday_log";
    // 마케팅 수신 동의 여부 플래그
    String DB_MKT_FLAG = "mkt_flag";
    // 수신 알림 여부
    String DB_NOTI_FLAG = "noti_flag";
    //MQTT 서버 SSL URL 정보
    String DB_MQTT_SERVER_SSL_URL = "mqtt_server_ssl_url";
    //MQTT 서버 TCP URL 정보
    String DB_MQTT_SERVER_TCP_URL = "mqtt_server_tcp_url";
    /**
     * The DB key holds the day on which the last daily check ran.
     */
    String DB_YESTERDAY = "yesterday";
    // 디바이스 인증 진행 상태
    String DB_LICENSE_FLAG = "license_flag";
    /**
     * This is the daily-check day key for the license flow, kept apart from DB_YESTERDAY.
     */
    String DB_LICENSE_YESTERDAY = "license_yesterday";
    // 알림/팝업 설정
    String DB_NOTIORPOPUP_SETTING = "notiorpopup_setting";
    // info api log 저장 여부 플래그
    String DB_API_LOG_FLAG = "api_log_flag";
    // private log 저장 여부 플래그
    String DB_PRIVATE_LOG_FLAG = "private_log_flag";
    // sdk 비활성여부 플래그
    String DB_SDK_LOCK_FLAG = "sdk_lock_flag";
    // private flag 여부 플래그
    String DB_PRIVATE_FLAG = "private_flag";
    // private protocol 정보
    String DB_PRIVATE_PROTOCOL = "private_protocol";
    // 다운로드 서버 URL
    String PRE_DOWNLOAD_SERVER_URL = "download_server_url";


    /* **********************************************************
     * SSL 사용시 일방향 서명에 필요한 저장된 파일명
     ********************************************************** */
    // ssl.sign.key, ssl.sign.pass 설정 필요
    String DB_SSL_SIGN_KEY = "ssl_sign_key";
    /**
     * Sign key and pass are stored as a pair. Both must be set for one-way SSL signing.
     */
    String DB_SSL_SIGN_PASS = "ssl_sign_pass";


    /* **********************************************************
     *  JS 관련 상수
     ********************************************************** */
    String TMS_JS_NAME = "tms-sdk.js";

    /* **********************************************************
     * TMS push 서버에 인증키 요청 시
     ********************************************************** */
    String KEY_MSG_TYPE = "t";
    /**
     * These are payload field names in a received push. Short keys such as "t" and "i" must match
     * the sender exactly.
     */
    String KEY_NOTI_MSG = "notiMsg";
    String KEY_MSG_ID = "i";
    String KEY_SOUND = "sound";

    /**
     * Notification title and image fields are taken from the same payload.
     */
    String KEY_NOTI_TITLE = "notiTitle";
    String KEY_NOTI_IMG = "notiImg";

    /* **********************************************************
     * MQTT 관련 상수
     ********************************************************** */
    String PUSH_KEY_MSG = "org.mosquitto.android.mqtt.MSG";

    /* **********************************************************
     * API 서버에 전달하는 파라미터 KEY 값들
     ********************************************************** */
    String KEY_APP_USER_ID = "id";
    /* **********************************************************
     * 첨부 파일 파라미터 KEY 값들
     ********************************************************** */
    String KEY_MSG = "message";

    /**
     * Encrypted request parameters are sent under this single field name.
     */
    String KEY_ENC_PARAM = "data";

    // 신규 메시지 전달 받을 때 JSON 형식
    String KEY_DATA = "d";


    /* **********************************************************
     * approval 인증 시 전달 받는 msg
     ********************************************************** */
    // 인증 성공
    String DEVICECERT_COMPLETE = "devicecert_complete";
    // 인증 진행 중
    String DEVICECERT_PROGRESS = "devicecert_progress";
    // 인증 대기
    String DEVICECERT_PENDING = "devicecert_pending";
    // 인증 실패
    String DEVICECERT_FAIL = "devicecert_fail";

    /* **********************************************************
     * API 서버에 전달하는 파라미터 VALUE 값들
     ********************************************************** */
    String TYPE_PREV = "P";
    /**
     * Several value codes share a string: TYPE_NEXT and FLAG_N are both "N", and TYPE_PREV and
     * LICENSE_PENDING are both "P". The meaning comes from the field being read, never from the
     * value alone.
     */
    String TYPE_NEXT = "N";
    String FLAG_Y = "Y";
    String FLAG_N = "N";
    /**
     * License states are stored as single letters: P for pending, A for active, E for expired.
     * They are compared as strings.
     */
    String LICENSE_PENDING = "P";
    String LICENSE_ACTIVITY = "A";
    String LICENSE_EXPIRED = "E";
    /**
     * Codes from "000" to "2xx" are shared with the API server. The "9xx" codes below mark
     * session, connection and license outcomes.
     */
    String CODE_SUCCESS = "000";
    String CODE_INNER_ERROR = "200";
    String CODE_NULL_PARAM = "100";
    String CODE_WRONG_SIZE_PARAM = "101";
    String CODE_WRONG_PARAM = "102";
    String CODE_DECRPYT_FAIL = "103";
    String CODE_PARSING_JSON_ERROR = "104";
    String CODE_WRONG_SESSION = "105";
    String CODE_ENCRYPT_ERROR = "106";
    String CODE_API_INVALID = "109";

    String CODE_EXTRA_ERROR = "201";
    // 세션 만료
    String CODE_SESSION_EXPIRED = "901";

    /**
     * These codes cover client-side outcomes: a failed connection, no response, a null URL and
     * null params.
     */
    String CODE_CONNECTION_ERROR = "902";
    String CODE_NOT_RESPONSE = "903";
    String CODE_URL_IS_NULL = "904";
    String CODE_PARAMS_IS_NULL = "905";
    // 라이선스 대기
    String CODE_LICENSE_PENDING = "906";
    // 라이선스 만료
    String CODE_LICENSE_EXPIRED = "907";


    /* **********************************************************
     * API 서버 PATH 값들
     ********************************************************** */
    String API_NEW_MSG = "newMsg.m";
    /**
     * API paths are appended to the configured api_server_url.
     */
    String API_READ_MSG = "readMsg.m";
    String API_CLICK_MSG = "clickMsg.m";
    String API_LOGIN = "login.m";
    String API_LOGOUT = "logout.m";
    String API_COLLECT_LOG = "collectLog.m";
    String API_DEVICE_CERT = "deviceCert.m";
    String API_GET_SIGNKEY = "getSignKey.m";
    String API_SET_CONFIG = "setConfig.m";

    /* **********************************************************
     * API 메소드 값들
     ********************************************************** */
    int POST = 1;
    int GET = 0;


    /* **********************************************************
     * 하단 버튼기능 값들
     ********************************************************** */
    String BOTTOM_TEXT_BTN_COUNT = "bottom_text_btn_count";
    String BOTTOM_RICH_BTN_COUNT = "bottom_rich_btn_count";

    /* **********************************************************
     * 하단 버튼 텍스트 용
     ********************************************************** */
    String BOTTOM_BTN_TEXT_NAME = "bottom_btn_text_name";
    String BOTTOM_BTN_TEXT_COLOR = "bottom_btn_text_color";
    String BOTTOM_BTN_TEXT_SIZE = "bottom_btn_text_size";
    String BOTTOM_BTN_TEXT_STATE = "bottom_btn_text_state";
    String BOTTOM_BTN_RES_ID = "bottom_btn_res_id";
    String BOTTOM_BTN_TEXT_CLICKLISTENER = "bottom_btn_text_clickListener";
    String BOTTOM_BTN_RICH_CLICKLISTENER = "bottom_btn_rich_clickListener";
    String WEB_LINK_RICH_TOUCHLISTENER = "web_link_rich_touchListener";
    // 기본 상수 값
    int TEXT_DEFAULT_SIZE = 15;

    /* **********************************************************
     * 프로퍼티 헤더 표시 타입 용
     ********************************************************** */
    // 상/하단 버튼 기본 배경 색상 변수
    String TOP_BACKGROUND_COLOR = "top_background_color";
    /**
     * Keys are matched exactly, including case, so "bottom_Background_color" differs from an
     * all-lowercase spelling.
     */
    String BOTTOM_BACKGROUND_COLOR = "bottom_Background_color";

    /* **********************************************************
     * 컨텐츠 부분(메세지) 영역
     ********************************************************** */
    String CONTENT_TEXT_COLOR = "content_text_color";
    String CONTENT_TEXT_SIZE = "content_text_size";

    /* **********************************************************
     * 전체 화면 용
     ********************************************************** */
    String POPUP_BACKGROUND_COLOR = "popup_background_color";

    /* **********************************************************
     * 상단 바 부분 전용
     ********************************************************** */
    String TOP_TITLE_RES_ID = "top_title_res_id";
    String TOP_BACKGROUND_RES_ID = "top_background_res_id";
    /**
     * This follows the same mixed-case spelling as BOTTOM_BACKGROUND_COLOR and must be used as
     * written.
     */
    String BOTTOM_BACKGROUND_RES_ID = "bottom_Background_res_id";
    String CONTENT_BACKGROUND_RES_ID = "content_background_res_id";
    String POPUP_BACKGROUND_RES_ID = "popup_background_res_id";
    String TOP_TITLE_SIZE = "top_text_size";
    String TOP_TITLE_TEXT_COLOR = "top_text_color";

    // 상단 이미지 또는 텍스트 결정 키

    String TOP_TITLE_TEXT_DATA = "top_title_text_data";
    /**
     * This key holds either TOP_TITLE_IMAGE or TOP_TITLE_TEXT.
     */
    String TOP_TITLE_TYEP = "top_title_type";
    //상단 Layout 부분만 가져오기 위한 플래그 정보
    String TOP_LAYOUT_FLAG = "top_layout_flag";
    String XML_AND_DEFAULT_FLAG = "xml_and_default_flag";
    // 상단 표시 영역 (TYPE)
    String TOP_TITLE_IMAGE = "image";
    /**
     * These are the allowed values for TOP_TITLE_TYEP.
     */
    String TOP_TITLE_TEXT = "text";

    /* **********************************************************
     * XML Layout 과 기존사용 LAYOUT과 구분하기 위한 KEY값
     ********************************************************** */
    String XML_LAYOUT_RICH_RES_ID = "layout_rich_res_id";
    /**
     * The rich and text layouts each carry their own resource id, button type and tag name keys.
     */
    String XML_LAYOUT_TEXT_RES_ID = "layout_text_res_id";
    String XML_RICH_BUTTON_TYPE = "xml_rich_button_type";
    String XML_TEXT_BUTTON_TYPE = "xml_text_button_type";
    String XML_RICH_BUTTON_TAG_NAME = "xml_rich_button_tag_name";
    String XML_TEXT_BUTTON_TAG_NAME = "xml_text_button_tag_name";

    /* **********************************************************
     * Simple Xml Mapping 용
     ********************************************************** */
    /* **********************************************************
     * TextView
     ********************************************************** */
    int TEXTVIEW = 1;
    /* **********************************************************
     * webview
     ********************************************************** */
    int WEBVIEW = 3;
    /* **********************************************************
     * progressbar
     ********************************************************** */
    int PROGRESSBAR = 4;
    /* **********************************************************
     * imageview
     ********************************************************** */
    int IMAGEVIEW = 5;
    /* **********************************************************
     * button
     ********************************************************** */
    int BUTTON_VIEW = 6;
    /* **********************************************************
     * image button
     ********************************************************** */

    int IMAGE_BUTTON = 7;

    /* **********************************************************
     * Relativelayout
     ********************************************************** */
    int RELATIVELAYOUT = 8;

    /* **********************************************************
     * LinearLayout
     ********************************************************** */
    int LINEARLAYOUT = 2;

    /* **********************************************************
     * TMS Push 기본 프로토콜 설정
     ********************************************************** */
    String PROTOCOL_SSL = "S";
    /**
     * These are single-letter protocol values. "S" selects the SSL URL and "T" selects the TCP
     * URL.
     */
    String PROTOCOL_TCP = "T";


    /**
     * This is the default title text size, separate from TEXT_DEFAULT_SIZE (15) used for buttons.
     */
    int TITLE_TEXT_DEFAULT_SIZE = 25;
}
