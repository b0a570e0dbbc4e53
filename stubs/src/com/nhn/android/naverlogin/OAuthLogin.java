// Stand-in for the Naver sign-in SDK (a sign-in service, not rebuilt): it only keeps what init is given.
package com.nhn.android.naverlogin;

import android.content.Context;

public class OAuthLogin {
    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private String clientId;
    private String clientName;

    public static OAuthLogin getInstance() { return INSTANCE; }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        // The secret is ignored; the real SDK uses it for tokens.
        this.clientId = clientId;
        this.clientName = clientName;
    }
}
