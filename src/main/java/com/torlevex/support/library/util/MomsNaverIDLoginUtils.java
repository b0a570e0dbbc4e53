package com.torlevex.support.library.util;

import android.content.Context;

import com.nhn.android.naverlogin.OAuthLogin;

public class MomsNaverIDLoginUtils {
    /**
     * OAuth2 기능을 사용하기 위해서는 클라이언트 아이디(Client ID)와 클라이언트 시크릿(Client Secret)이 필요합니다.
     */

    private final static String CLIENT_ID = "YOUR_NAVER_CLIENT_ID"; // 네이버 앱의 클라이언트 id
    private final static String CLIENT_SECRET = "YOUR_NAVER_CLIENT_SECRET"; // 네이버 앱의 클라이언트 시크릿

    /**
     * 네이버 아이디로 소셜로그인
     * @param context
     */
    public static OAuthLogin initNaverIDLogin(Context context) {
        String appName = AndroidUtil.getAppName(context);

        // 네이버 로그인 초기화
        OAuthLogin mOAuthLoginInstance = null;
        try {
            mOAuthLoginInstance = OAuthLogin.getInstance();
            // Any init failure returns null, so callers must check for null.
            mOAuthLoginInstance.init(context, CLIENT_ID, CLIENT_SECRET, appName);
        } catch (Exception e) {
            e.printStackTrace();
            mOAuthLoginInstance = null;
        }
        return mOAuthLoginInstance;
    }
}
