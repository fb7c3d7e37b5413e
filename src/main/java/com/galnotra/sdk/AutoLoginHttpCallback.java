/*
 * Finishes an auto-login once the follow-up HTTP request returns. Both outcomes work on the login
 * result the activity already holds. The JSON body is not read; success passes on the headers, and
 * failure passes on the status and headers.
 */
package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;

import java.util.Map;

import org.json.JSONObject;

public class AutoLoginHttpCallback extends JsonResponseHandler {
    final CommonAutoLoginActivity activity;

    public AutoLoginHttpCallback(CommonAutoLoginActivity activity, Activity holder) {
        super(holder);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int statusCode, Map<String, String> header, JSONObject resp) {
        // The login result is handled before the request hook runs.
        CommonAutoLoginActivity.handleLoginResult(this.activity, this.activity.loginResult);
        this.activity.onRequestSuccess(header);
    }

    @Override
    protected void onFailure(int statusCode, Map<String, String> header, JSONObject resp) {
        // On failure the login is still completed with the held result, before the failure hook
        // runs.
        CommonAutoLoginActivity.completeLogin(this.activity, this.activity.loginResult);
        this.activity.onRequestFailure(statusCode, header);
    }
}
