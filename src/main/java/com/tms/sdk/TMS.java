package com.tms.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tms.sdk.bean.Msg;
import com.tms.sdk.bean.MsgGrp;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.PhoneState;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSUtil;
import com.tms.sdk.db.TMSDB;

import java.io.Serializable;

/**
 * TMS FCM 제어 인스턴스
 * 설정 값과 메시지는 DB에 저장하여 관리한다.
 */
public class TMS implements ITMSConsts, Serializable {

    /**
     * The class is Serializable, so this id must change if the serialized form changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This is a process-wide single instance. It is created once, and every later getInstance call
     * returns it.
     */
    private static TMS instanceTms;
    /**
     * The popup instance is set only through setPopupSetting and stays null until then.
     */
    private static TMSPopup instanceTmsPopup;

    private Context mContext = null;
    private TMSDB mDB = null;

    /**
     * getInstance 생성자
     *
     * @param context
     */
    private TMS(final Context context) {
        // DB 초기화 선언
        mDB = TMSDB.getInstance(context);
        // TMS Version과 업데이트 시간 로그
        CLog.i("Version:" + TMS_VERSION + ",UpdateDate:" + "201905021808");
        // Defaults are written only on first construction. Values already stored in the DB are
        // left as they are.
        initOption(context);
    }

    /**
     * TMS 모듈 인스턴스를 가져오는 static 함수
     *
     * @param context
     * @return
     */
    public static TMS getInstance(Context context) {
        // The sender id is only logged here and is not used otherwise.
        String senderId = TMSUtil.getGCMProjectId(context);
        CLog.d("getInstance:projectId=" + senderId);
        // 디버그 모드 가져오기
        CLog.setDebugMode(context);
        CLog.setDebugName(context);

        // Construction and the ADID request run only when no instance exists yet. Repeat calls
        // skip them.
        if (instanceTms == null) {
            // 초기화
            instanceTms = new TMS(context);

            // 구글 플레이 서비스가 설치 되어 있으면 ADID 가져오기
            if (PhoneState.isAvailablePush() && TMSUtil.checkPlayServices(context)) {
                // ADID is requested only when push is available and Play Services pass the check.
                TMSUtil.requestADIDInBackground(context);
            }

        }
        String regId = null;
        // The context is replaced on every call, so later DB and util calls use the most recent
        // caller's context.
        instanceTms.setmContext(context);

        // The token is re-requested whenever it is empty or equals the NO_TOKEN marker.
        regId = TMSUtil.getGCMToken(context);
        // 저장된 토큰이 없으면 FCM 토큰을 받아 저장
        if (TextUtils.isEmpty(regId) || NO_TOKEN.equals(regId)) {

            // The fetch is asynchronous. getInstance returns before the token is saved, so callers
            // may still see no token right after this call.
            final TMS requestingTms = instanceTms;
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {

                    String newToken = instanceIdResult.getToken();
                    // The token is stored through the instance that requested it, even if the
                    // static instance has been cleared since.
                    requestingTms.setToken(newToken);
                }
            });

        }
        return instanceTms;
    }

    public static TMSPopup getPopUpInstance() {
        return instanceTmsPopup;
    }

    /**
     * This returns false when no instance exists, because the dereference throws and is swallowed.
     */
    public static boolean clear() {
        try {
            // Device certification is reset to pending before the instance is dropped. The next
            // getInstance builds a fresh object.
            TMSUtil.setDeviceCertStatus(instanceTms.mContext, DEVICECERT_PENDING);
            instanceTms = null;

            return true;
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 최초 초기화 정보 값 설정
     *
     * @param context
     */
    private void initOption(Context context) {
        // 링톤 초기화 : 링톤이 설정값이 없으면 사용으로 초기화
        if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_RING_FLAG))) {
            // Each default is written only when the stored value is empty, so user choices survive
            // restarts.
            DataKeyUtil.setDBKey(context, DB_RING_FLAG, FLAG_Y);
        }
        // 진동 초기화 : 진동 설정값이 없으면 사용으로 초기화
        if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_VIBE_FLAG))) {
            DataKeyUtil.setDBKey(context, DB_VIBE_FLAG, FLAG_Y);
        }
        // 팝업 공지 초기화 : 팝업 공지설정 값이 없으면 사용안함으로 초기화
        if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_ALERT_FLAG))) {
            DataKeyUtil.setDBKey(context, DB_ALERT_FLAG, FLAG_N);
        }
        // 로그인 초기화 : 로그인 설정값이 없으면 로그아웃으로 설정
        if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_LOGINED_STATE))) {
            // Logged-in state starts as N. Login later stores only the logged-in value.
            DataKeyUtil.setDBKey(context, DB_LOGINED_STATE, FLAG_N);
        }
        // 가장 최신 번호 초기화
        if (StringUtil.isEmpty(DataKeyUtil.getDBKey(context, DB_MAX_USER_MSG_ID))) {
            // The highest received user_msg_id starts as the string "-1" until a message is
            // stored.
            DataKeyUtil.setDBKey(context, DB_MAX_USER_MSG_ID, "-1");
        }
    }

    /*******************************************************************************
     * Name : setCustId
     *
     * @param custId 고객 아이디, 로그인된 상태인경우 setCustId 사용함
     *               로그인 API 호출시 파라메터를 db로 가져오면서 사용하므로 사용하지않음.
     *               메시지 수신때 파라메터 사용하기 위해 DB에 저장처리하고 있다가 메시지 클릭시 해당 값을 파라메터 전송한다.
     * @return_type void
     * @functoin_description
     ******************************************************************************/
    public void setCustId(String custId) {
        // The cust id is stored so it can be sent later with click reports.
        TMSUtil.setCustId(mContext, custId);
    }

    /*******************************************************************************
     * Name : getCustId
     *
     * @return_type String ==>@link TMS#setCustId(String custId) 로세팅한값 처리용
     * @functoin_description
     ******************************************************************************/
    public String getCustId() {
        return TMSUtil.getCustId(mContext);
    }

    /**
     * 사용할 Context 설정
     */
    private void setmContext(Context inContext) {
        this.mContext = inContext;
    }

    /*******************************************************************************
     * Name : setPopupSetting
     * @functoin_description 팝업 공지를 사용하기 위한 사용자 설정 변수값 (앱실행시 set함수를 지속적으로 호출해야함)
     * @param isActivity Activity 사용 , Window 사용
     * @param _packageName : packgaName 문자열
     ******************************************************************************/
    public void setPopupSetting(Boolean isActivity, String _packageName) {
        // The own package name comes from mContext, and _packageName is passed separately. This
        // must be called again on each app start for the popup to be set.
        instanceTmsPopup = TMSPopup.getInstance(mContext, mContext.getPackageName(), isActivity, _packageName);
    }

    public void setIsPopupActivity(Boolean isPopupActivity) {
        TMSUtil.setPopupActivity(mContext, isPopupActivity);
    }

    public void setNotiOrPopup(Boolean isNoti) {
        TMSUtil.setNotiOrPopup(mContext, isNoti);
    }

    /*******************************************************************************
     * Name : setRingMode
     *
     * @param ring ring available:true, disable:false
     * @return_type void
     * @functoin_description 링톤 사용여부 설정, 모든 설정은 DB를 통해 처리됨.
     ******************************************************************************/
    public void setRingMode(boolean ring) {
        // Flags are stored as "Y"/"N" strings, matching the defaults in initOption.
        DataKeyUtil.setDBKey(mContext, DB_RING_FLAG, ring ? FLAG_Y : FLAG_N);
    }

    /*******************************************************************************
     * Name : setVibeMode
     *
     * @param vibe vibeon available:true, disable:false
     * @return_type void
     * @functoin_description 진동 사용여부 설정, 모든 설정은 DB를 통해 처리됨.
     ******************************************************************************/
    public void setVibeMode(boolean vibe) {
        DataKeyUtil.setDBKey(mContext, DB_VIBE_FLAG, vibe ? FLAG_Y : FLAG_N);
    }

    /*******************************************************************************
     * Name : setPopupNoti
     *
     * @param popupNoti 팝업 공지 사용 여부 설정 , 모든 설정은 DB를 통해 처리됨.
     * @return_type void
     * @functoin_description
     ******************************************************************************/
    public void setPopupNoti(boolean popupNoti) {
        DataKeyUtil.setDBKey(mContext, DB_ALERT_FLAG, popupNoti ? FLAG_Y : FLAG_N);
    }

    /*******************************************************************************
     * Name : getNotiFlag
     *
     * @return N, Y
     * @functoin_description notification 수신 동의여부 플래그 리턴 : [N : 미수신 / Y : 수신]
     ******************************************************************************/
    public String getNotiFlag() {
        // This returns the raw stored string: "Y" means receive and "N" means do not receive.
        return DataKeyUtil.getDBKey(mContext, DB_NOTI_FLAG);
    }

    /*******************************************************************************
     * Name : getMktFlag
     *
     * @return N, Y
     * @functoin_description 마케팅 수신동의 여부 플래그 리턴. [N : 미수신 / Y : 수신]
     ******************************************************************************/
    public String getMktFlag() {
        return DataKeyUtil.getDBKey(mContext, DB_MKT_FLAG);
    }

    /*******************************************************************************
     * Name : getMaxUserMsgId
     *
     * @return user msg id
     * @functoin_description user_msg_id 중에 가장 큰 값 리턴
     ******************************************************************************/
    public String getMaxUserMsgId() {
        // The value is returned as a string, "-1" if no message has been recorded since
        // initOption.
        return DataKeyUtil.getDBKey(mContext, DB_MAX_USER_MSG_ID);
    }

    /**
     * GCM Token을 DB에 저장한다.
     *
     * @param token
     */
    public void setToken(String token) {
        // The token is stored under "registration_id", the same key that getInstance checks.
        DataKeyUtil.setDBKey(mContext, DB_GCM_TOKEN, token);
    }

    /**
     * 메시지 그룹 리스트 조회
     *
     * @return
     */
    public Cursor selectMsgGrpList() {
        return mDB.selectMsgGrpList();
    }

    /**
     * 그룹 ID 로 그룹 정보 조회
     *
     * @param groupId
     * @return
     */
    public MsgGrp selectMsGrp(String groupId) {
        return mDB.selectMsgGrp(groupId);
    }


    /**
     * 읽지 않은 메시지 개수를 조회한다.
     *
     * @return
     */
    public int selectNewMsgCnt() {
        return mDB.selectNewMsgCnt();
    }

    /**
     * 메시지 리스트 조회
     *
     * @param page
     * @param rowLine
     * @return
     */
    public Cursor selectMsgList(int page, int rowLine) {
        // Per the DB layer, rowLine is the number of rows per page.
        return mDB.selectMsgList(page, rowLine);
    }

    /**
     * 메시지 리스트 조회
     *
     * @param msgGrpCd
     * @return
     */
    public Cursor selectMsgList(String msgGrpCd) {
        return mDB.selectMsgList(msgGrpCd);
    }

    /***
     * Name : selectMsgList
     * @param msgGrpCd
     * @param page 페이지 번호
     * @param rowLine 한번에 가져올 row 수
     * @return
     */
    public Cursor selectMsgList(String msgGrpCd, int page, int rowLine) {
        return mDB.selectMsgList(msgGrpCd, page, rowLine);
    }


    public Msg selectMsgWhereMsgId(String msgId) {
        return mDB.selectMsgWhereMsgId(msgId);
    }

    public Msg selectMsgWhereUserMsgId(String userMsgId) {
        return mDB.selectMsgWhereUserMsgId(userMsgId);
    }


    /**
     * msg_grp 테이블 수정
     *
     * @param groupId
     * @param cv
     */
    public long updateMsgGrp(String groupId, ContentValues cv) {
        return mDB.updateMsgGrp(groupId, cv);
    }

    /**
     * MSG 읽음표시
     *
     * @param msgGrpCd
     * @param startUserMsgId
     * @param endUserMsgId
     */
    public long updateReadMsg(String msgGrpCd, String startUserMsgId, String endUserMsgId) {
        return mDB.updateReadMsg(msgGrpCd, startUserMsgId, endUserMsgId);
    }

    public long updateReadMsgWhereUserMsgId(String userMsgId) {
        return mDB.updateReadMsgWhereUserMsgId(userMsgId);
    }

    public long updateReadMsgWhereMsgId(String msgId) {
        return mDB.updateReadMsgWhereMsgId(msgId);
    }

    public long deleteUserMsgId(String userMsgId) {
        return mDB.deleteUserMsgId(userMsgId);
    }

    public long deleteMsgId(String msgId) {
        return mDB.deleteMsgId(msgId);
    }

    /**
     * 메시지 그룹 삭제
     *
     * @param groupId
     * @return
     */
    public long deleteMsgGrp(String groupId) {
        return mDB.deleteMsgGrp(groupId);
    }

    /**
     * 만료된 메시지 삭제
     *
     * @return
     */
    public long deleteExpireMsg() {
        // Per EXPIRE_RETAINED_TIME, expired messages are kept for 30 minutes before this removes
        // them.
        return mDB.deleteExpireMsg();
    }

    /**
     * 메시지가 없는 메시지 그룹 삭제
     *
     */
    public void deleteEmptyMsgGrp() {
        mDB.deleteEmptyMsgGrp();
    }

    /**
     * 메시지, 그룹 모두 삭제
     */
    public void deleteAll() {
        // Messages and groups are both cleared. Settings stored as DB keys are not part of this
        // call.
        mDB.deleteAll();
    }

}
