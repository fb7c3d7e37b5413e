/*
 * Runs the OAuth token request (command 305) and the verification (command 306) on their own
 * threads. Each carries the common params, plus the stored user's app_uid when there is one.
 * Results come back through onReportResult, which passes the response JSON on success and the
 * errCode on failure.
 */
package com.galnotra.sdk;

import android.os.Bundle;

import com.galnotra.sdk.base.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OAuthHandler extends BaseHandler {
	/*
	 * 请求Token，TokenRequestThread
	 */
	public void requestAuthToken() {
		Map params = new HashMap();
		SdkRuntime.getInstance().addCommonParams(params);
		
		SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
		User user = settingsStore.getUser();
		// Without a stored user the request goes out with no app_uid.
		if (user != null)
		params.put("app_uid", String.valueOf(user.getAppUid()));
		
		new TokenRequestThread(this, params).start();
	}
	/*
	 * 开始验证
	 */
	public void verifyOAuth(String verifier, String token, String token_secret)
	{
		Map params = new HashMap();
		SdkRuntime.getInstance().addCommonParams(params);
		// Verifier and token values are put as given; no empty check is made.
		params.put("verifier", verifier);
		params.put("token", token);
		params.put("token_secret", token_secret);		
		
		SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
		User user = settingsStore.getUser();
		if (user != null)
		params.put("app_uid", String.valueOf(user.getAppUid()));
		
		new TokenVerifyThread(this, params).start();
	}
	
	@Override
	protected void onReportResult(int commandId, Map<String, String> params, Bundle userData,
			boolean succeed, int errCode, JSONObject obj) {
		if (commandId == 305 || commandId == 306) {
			if (succeed) {		
				this.notifyResult(commandId, true, params, obj);
			} else {
				this.notifyResult(commandId, false, params, errCode);
			}
		}
	}
}
