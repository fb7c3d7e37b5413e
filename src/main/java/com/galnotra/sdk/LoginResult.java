package com.galnotra.sdk;

import com.galnotra.sdk.base.model.User;

import org.json.JSONObject;

/**
 * A successful log-in: the user it stored and the server's reply.
 */
public class LoginResult {
    public final User user;
    public final JSONObject response;

    public LoginResult(User user, JSONObject response) {
        this.user = user;
        this.response = response;
    }
}
