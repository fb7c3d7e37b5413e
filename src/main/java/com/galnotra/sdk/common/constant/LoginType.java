package com.galnotra.sdk.common.constant;

/**
 * A login type is the server's type code, and for type 1 (the SDK's own accounts) also the auth
 * type that tells account and mobile log-in apart.
 */
public enum LoginType {
    TYPE_NONE(-1, -1),
    TYPE_QUICK_LOGIN(0, -1),
    TYPE_LILITH_LOGIN(1, 0),
    TYPE_MOBILE_LOGIN(1, 1),
    TYPE_FACEBOOK_LOGIN(2, -1),
    TYPE_GOOGLE_PLUS_LOGIN(3, -1),
    TYPE_GOOGLE_LOGIN(4, -1),
    TYPE_WECHAT_LOGIN(5, -1),
    TYPE_QQ_LOGIN(6, -1),
    TYPE_LINE_LOGIN(7, -1),
    TYPE_TWITTER_LOGIN(8, -1),
    TYPE_HUAWEI_LOGIN(9, -1),
    TYPE_PLAY_PHONE_LOGIN(10, -1),
    TYPE_AUTO_LOGIN(11, -1);

    private final int loginType;
    private final int authType;

    LoginType(int loginType, int authType) {
        this.loginType = loginType;
        this.authType = authType;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * -1 gives TYPE_NONE. Type 1 is picked by its auth type, -1 meaning account log-in; other
     * types ignore the auth type. Unknown codes give null.
     */
    public static LoginType parseValue(int type, int authType) {
        for (LoginType value : values()) {
            if (value.loginType == type && (type != 1 || value.authType == Math.max(authType, 0))) {
                return value;
            }
        }
        return null;
    }
}
