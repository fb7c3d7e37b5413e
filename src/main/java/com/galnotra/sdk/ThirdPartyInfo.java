/*
 * A value holder that is fixed at construction and only read through getters. It is Serializable,
 * so it can be written with Java serialization, for example as an Intent extra.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.constant.LoginType;

import java.io.Serializable;

/**
 * The third-party account (open id and token) a user logged in with.
 */
public class ThirdPartyInfo implements Serializable {
    private final long appUid;
    private final LoginType loginType;
    private final String openId;
    private final String accessToken;

    public ThirdPartyInfo(long appUid, LoginType loginType, String openId, String accessToken) {
        this.appUid = appUid;
        this.loginType = loginType;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public long getAppUid() {
        return appUid;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
