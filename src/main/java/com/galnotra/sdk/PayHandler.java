/*
 * Sends payment requests for the logged-in user and passes on their results. startPay builds the
 * action-type-40 params and hands them to GoogleAdIdThread, which adds the advertising ID before
 * calling executeRequest. requestPay builds the action-type-303 params and sends them on a
 * PayRequestThread. onReportResult forwards results for those two action types only.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.PayType;
import com.galnotra.sdk.common.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayHandler extends BaseHandler {

    public void startPay(Map<String, String> params, Bundle bundle) {
        // build params
        Map<String, String> data = new HashMap<String, String>();
        // Caller params go in first, so app_uid, app_token, the common params, plat_type and
        // device_id2 set below replace any caller value with the same key.
        if (params != null) {
            data.putAll(params);
        }

        // put uid & app_token
        SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
        User user = settingsStore.getUser();

        if (user != null) {
            data.put("app_uid", user.getAppUid() + "");
            data.put("app_token", user.getAppToken());
            SdkRuntime.getInstance().addCommonParams(data);
            data.put("plat_type", "1");
            String androidId = DeviceUtils.getAndroidId(SdkRuntime.getInstance().getContext());
            if (!TextUtils.isEmpty(androidId)) {
                data.put("device_id2", androidId);
            }
            // send network request with param
            new GoogleAdIdThread(this, data, bundle).start();
        } else {
            // With no stored user nothing is sent, and failure code -3 is reported at once with
            // the caller's original params rather than the copy.
            onReportResult(40, params, bundle, false, -3, null);
        }
    }

    public void requestPay(int amount, PayType pay_type, int id) {
        // build params
        Map<String, String> data = new HashMap<String, String>();
        // Here the common params go in first, so the user and payment fields override them. With
        // no stored user nothing is sent and no result is reported.
        SdkRuntime.getInstance().addCommonParams(data);

        SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
        User user = settingsStore.getUser();
        if (user != null) {
            data.put("app_uid", String.valueOf(user.getAppUid()));
            data.put("app_token", user.getAppToken());

            data.put("amount", String.valueOf(amount));
            data.put("pay_type", String.valueOf(pay_type.getPayType()));

            data.put("id", String.valueOf(id));

            // send network request with param
            new PayRequestThread(this, data).start();
        }
    }

    @Override
    protected void onReportResult(int actionType, Map<String, String> extra, Bundle callback, boolean isSuccess, int error, JSONObject response) {
        // pay verify start
        if (actionType == 40 || actionType == 303) {
            if (isSuccess) {
                // Success passes the reply body to notifyResult, and failure passes the error code
                // in its place.
                notifyResult(actionType, true, extra, callback, response);
            } else {
                notifyResult(actionType, false, extra, callback, error);
            }
        }
    }
}
