/*
 * Reports a push registration id to the push host as action type 500 and only logs the outcome.
 * reportPushId builds open_id from the configured app id, the channel name and the stored user's
 * uid. postReport then queues a CallbackRunner on the executor's HTTP handler.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
* open_id 格式为 appId@渠道名-app_uid
*/
public class PushReportInfoHandler extends BaseHandler {
    private final String tag;

    public PushReportInfoHandler() {
        this.tag = "PushReportInfoHandler";
    }

    public void reportPushId(String regId) {
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        SdkRuntime.getInstance().addCommonParams(params);
        String appId = AppUtils.getConfigValue(
                SdkRuntime.getInstance().getContext(),
                "lilith_sdk_app_id", "0");
        SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
        String CHANNEL_NAME = AppUtils.getConfigValue(
                SdkRuntime.getInstance().getContext(), "lilith_sdk_channel_name", "official");
        String serviceId = AppUtils.getPushServiceId(SdkRuntime.getInstance().getContext());
        String uid = "";
        User user;
        // uid stays empty when there is no store or no logged-in user, and the report is then
        // skipped. It is also skipped when the push service id is empty.
        if (settingsStore != null && ((user = settingsStore.getUser()) != null)) {
            uid = String.valueOf(user.getAppUid());
        }

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(serviceId)) {
            // Example: app id 100, channel official and uid 42 give 100@official-42. The config
            // defaults are 0 and official.
            String open_id = appId + "@" + CHANNEL_NAME + "-" + uid;
            params.put("open_id", open_id);
            params.put("service_id", serviceId);
            params.put("reg_id", regId);
            postReport(500, SdkConstants.ApiConstants.getPushHost(), SdkConstants.ApiConstants.getPushPort(), params);
        }
    }

    private final void postReport(int actionType, String host, int port, Map<String, String> extra) {
        SdkRuntime.getInstance().getExecutor().getHttpHandler().post(
                new CallbackRunner(this, host, port, actionType, extra));
    }

    @Override
    protected void onReportResult(int actionType, Map<String, String> extra, Bundle callback, boolean isSuccess, int error, JSONObject response) {
        // Only action type 500 is logged, and nothing is retried on failure.
        if (actionType == 500) {
            if (isSuccess) {
                LogUtils.d(tag, ">>> push id success >>>");
            } else {
                LogUtils.d(tag, ">>> push id fail >>>");
            }
        }
    }
}
