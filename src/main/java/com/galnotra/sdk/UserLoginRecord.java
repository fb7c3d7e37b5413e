package com.galnotra.sdk;

import com.galnotra.sdk.base.model.User;

/**
 * A user with the third-party uid and access token it logged in with.
 */
public class UserLoginRecord {
    private final User user;
    private long uid;
    private String accessToken;

    public UserLoginRecord(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
