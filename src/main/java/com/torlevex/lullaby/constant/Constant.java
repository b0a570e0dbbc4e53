package com.torlevex.lullaby.constant;

/**
 * App-wide keys and codes. Values in each group must stay distinct because handlers and result
 * callbacks tell cases apart by value alone.
 */
public class Constant {

    /******************************************************************************
     * PF *
     ******************************************************************************/
    public static final String PF_KEY_APP_RUN_COUNT = "pf_key_app_run_count";

    //백그라운드 설정
    public static final String PF_KEY_IS_SET_DEFAULT_BACK = "pf_key_is_set_default_back";
    //수면모드의 레벨(어두운 정도)
    public static final String PF_KEY_SLEEP_MODE_LEVEL = "pf_key_is_sleep_mode_level";
    //소리레벨(음량 크기)
    public static final String PF_KEY_SOUND_LEVEL = "pf_key_sound_level";
    //화이트소음 자동재생 여부
    public static final String PF_KEY_NOISE_AUTO_PLAY = "pf_key_noise_auto_play";
    //자장가 자동재생 여부
    public static final String PF_KEY_LULLABY_AUTO_PLAY = "pf_key_lullaby_auto_play";

    //자장가 리스트 재생순서 정렬
    public static final String PF_KEY_LULLABY_PLAY_ORDER = "pf_key_lullaby_play_order";
    //자장가 리스트 정렬순서
    public static final String PF_KEY_LULLABY_LIST_ORDER = "pf_key_lullaby_list_order";

    //전화 자동응답 기능 활성화
    public static final String PF_KEY_AUTO_CALL_ENABLE = "pf_key_auto_call_enable";
    //전화응답 전화번호
    public static final String PF_KEY_AUTO_CALL_PHONE_NUM = "pf_key_auto_call_phone_num";

    //Push 진동 사용
    public static final String PF_KEY_PUSH_VIBE = "pf_key_push_vibe";
    //Push 소리 사용
    public static final String PF_KEY_PUSH_SOUND = "pf_key_push_sound";
    //Push 수면모드 사용
    public static final String PF_KEY_PUSH_SLEEP = "pf_key_push_sleep";
    //Push 전화사용 사용
    public static final String PF_KEY_PUSH_PHONE_USE = "pf_key_push_phone_use";

    /*********************************************************
     * 각종 설정 BroatCast *
     *********************************************************/
    //노티제거 브로드 캐스트 액션
    public static final String ACT_NOTI_CLOSE = "act.noti.close";

    /*********************************************************
     * 각종 ACTIVITY 의 결과값에 대한 CODE *
     *********************************************************/
    //녹음결과 코드
    public static final int ACT_RESULT_RECODE = 200;
    //배경 갤러리 결과 코드 1,2,3,4,5
    public static final int ACT_RESULT_BACKGROUND_1 = 201;
    /**
     * The five background results run 201 to 205, so a background index can be found by
     * subtracting ACT_RESULT_BACKGROUND_1 and adding 1.
     */
    public static final int ACT_RESULT_BACKGROUND_2 = 202;
    public static final int ACT_RESULT_BACKGROUND_3 = 203;
    public static final int ACT_RESULT_BACKGROUND_4 = 204;
    public static final int ACT_RESULT_BACKGROUND_5 = 205;

    /*********************************************************
     * 각종 Handler MSG *
     *********************************************************/
    //화이트노이즈 자동재생 종료MSG
    public static final int MSG_NOISE_AUTO_PLAY = 101;
    //자장가 자동재생 종료MSG
    public static final int MSG_LULLABY_AUTO_PLAY = 102;

    //화이트 노이즈 타이머 변경 MSG
    public static final int MSG_NOISE_TIMER_CHANGE = 103;
    //자장가 타이머 변경 MSG
    public static final int MSG_LULLABY_TIMER_CHANGE = 104;
    //자장가 리스트 업데이트  MSG
    public static final int MSG_LULLABY_LIST_UPDATE = 105;
    //타이머 시간변경 메세지
    public static final int MSG_BACK_TIMER_CHANGE = 106;

    //자장가 , 화이트 노이즈 현재 사운드 시간 값 업데이트
    public static final int MSG_UPDATE_MUSIC_TIME = 107;
    //언더기능을 위한 노이즈(화이트노이즈 , 자장가 ) 재생 쓰레드 중지 요청
    public static final int MSG_NOTI_STOP = 108;

    //수신전화 인식 , 전화를 받아서 진행중일때 는 재생을 안했을때 끊기 보다는 멈추었다 다시 재생 되어야 한다.
    public static final int MSG_NOISE_CALL_STOP = 109;
    /**
     * Call stop and start come in separate noise and lullaby pairs so each player can be paused
     * and resumed on its own.
     */
    public static final int MSG_LULLABY_CALL_STOP = 110;

    public static final int MSG_NOISE_CALL_START = 111;
    public static final int MSG_LULLABY_CALL_START = 112;

    /**
     * Message codes run in sequence from 101; a new message should take the next unused value so
     * it does not clash with another.
     */
    public static final int MSG_LULLABY_AUDIO_FOCUS_LOSS = 113;
    public static final int MSG_SOUND_RESET = 114;
    public static final int MSG_LULLABY_PLAYING_TITLE = 115;

    /*********************************************************
     * 액션바 / MEIN 자장가 다음곡 , 이전곡 동작 구분값  *
     *********************************************************/
    public static final int LULLABY_POS_NEXT = 400;
    /**
     * These values sit in the 400s, apart from the 100s message codes and the 200s result codes,
     * so they are not mixed up with either.
     */
    public static final int LULLABY_POS_BEFORE = 401;

    // Google Cloud Messaging

    public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";

    /*********************************************************
     * LULLABY NOISE TYPE *
     *********************************************************/
    //화이트 노이즈 타입 코드
    public static final int NOISE_TYPE_VINYL_BAG = 300;            //비닐 팩
    /**
     * Noise type codes are out of source order (SHAWER is 301, VACCUM_CLEANER 302). Compare by
     * name, since the order in which they are listed does not match their values.
     */
    public static final int NOISE_TYPE_VACCUM_CLEANER = 302;    //청소기
    public static final int NOISE_TYPE_SHAWER = 301;            //샤워
    public static final int NOISE_TYPE_HAIR_DRYER = 303;        //드라이기
    public static final int NOISE_TYPE_TV = 304;
    public static final int NOISE_TYPE_HEART_BEAT = 305;
    public static final int NOISE_TYPE_PEE = 306;
    /**
     * The recorded sound has its own type code next to the built-in noises.
     */
    public static final int NOISE_TYPE_RECODE = 307;

    /*********************************************************
     * LullabyServiece Playe Type *
     *********************************************************/
    public static final String PLAY_TYPE_NOISE = "play_type_noise";
    /**
     * These two strings tell the service which player a request is for.
     */
    public static final String PLAY_TYPE_LULLABY = "play_type_lullaby";


    //For Notification ID
    public static final int NOTIFICATION_NOISE_ID = 1001; //화이트노이즈
    /**
     * Separate notification ids let the noise and lullaby notifications be shown and cancelled on
     * their own.
     */
    public static final int NOTIFICATION_LULLABY_ID = 1002; //자장가 리스트


    /*************
     * 트래커 대상
     * 1.자장가 설정
     ************/
    public static final String TRACKER_LULLABY_TIME = "tracker_lullaby_timer";    //자장가  타이머를 설정한 총 시간 데이터
    /**
     * Analytics event keys. Changing a value starts a new event name rather than continuing the
     * old one.
     */
    public static final String TRACKER_LULLABY_PLAY = "tracker_lullaby_play";    //자장가 하루 플레이 수 를 계산
    public static final String TRACKER_LULLABY_BACKGROUND = "tracker_lullaby_bgsetup";        //하루에  배경설정 통계
    /*******
     * 트래커 대상
     * 2.수면모드
     *******/
    public static final String TRACKER_LULLABY_SLEEP = "tracker_lullaby_sleepmode";    //수면모드
}
