/*
 * Builds account-association requests (query, bind, unbind, remove, query by player) and a captcha
 * check, each as a parameter map sent through sendRequest with its own command id. Every builder
 * returns early on an empty id. Unbind and remove also need the stored user and, without one,
 * report failure -3 straight to onReportResult without sending anything. onReportResult then maps
 * server replies for those ids to notifyResult, and passes the response JSON on only for the
 * captcha check.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountAssocHandler extends BaseHandler {
	/*
	 * 查询关联账号
	 */
	public void queryAssoc(String id)
	{
		if (TextUtils.isEmpty(id)) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		
		// Common params go in first, so the explicit "id" key set afterwards wins over any common
		// key of the same name.
		SdkRuntime.getInstance().addCommonParams(params);
		
		params.put("id", id);
		
		sendRequest(20, params);
	}
	/*
	 * 绑定账号
	 */
	public void bindAssoc(String id, int assocType)
	{
		if (TextUtils.isEmpty(id)) {
			return;
		}
		
		Map params = new HashMap();
		
		SdkRuntime.getInstance().addCommonParams(params);
		
		params.put("player_id", id);
		// The int type is sent as its decimal string, e.g. 2 becomes "2".
		params.put("assoc_type", assocType + "");
		
		sendRequest(21, params);
	}
	/*
	 * 解除绑定，旧版本
	 */
	public void unbindAssoc(String id)
	{
		if (TextUtils.isEmpty(id)) {
			return;
		}
		
		Map params = new HashMap();
		
		SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
		User user = settingsStore.getUser();
		
		// With no stored user, the failure goes through onReportResult as command 22 with errCode
		// -3, so listeners see an ordinary failure.
		if(user == null) {
			this.onReportResult(22, params, null, false, -3,null);
			return;
		}
		
		params.put("app_uid", String.valueOf(user.getAppUid()));
		params.put("app_token", user.getAppToken());
		
		SdkRuntime.getInstance().addCommonParams(params);
		
		params.put("id", id);
		// Type "0" is always sent here, while bindAssoc takes the type from its caller.
		params.put("assoc_type", "0");
		
		sendRequest(22, params);
	}
	/*
	 * 移除关联信息
	 */
	public void removeAssoc(String id)
	{
		if (TextUtils.isEmpty(id)) {
			return;
		}
		Map params = new HashMap();

		SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
		User user = settingsStore.getUser();
		
		if(user == null) {
			this.onReportResult(23, params, null, false, -3,null);
			return;
		}
		
		params.put("app_uid", String.valueOf(user.getAppUid()));
		params.put("app_token", user.getAppToken());
		
		SdkRuntime.getInstance().addCommonParams(params);
		
		params.put("id", id);
	
		sendRequest(23, params);
	}

	/*
	 * 根据账号查询已经关联的账号
	 */
	public void queryPlayerAssoc(String player_id)
	{
		if (TextUtils.isEmpty(player_id)) {
			return;
		}
		
		Map<String, String> params = new HashMap<>();
		
		SdkRuntime.getInstance().addCommonParams(params);
		
		params.put("player_id", player_id);
		
		sendRequest(24, params);
	}

	/*
	 * 验证码校验通过后，向后台请求
	 */
	public void verifyCaptcha(
			String captchaType, String sTicket,
			String sRandStr, String sExt,
			String sNotifyUrl)
	{
		
		// Only the ticket and random string are required; captcha type, ext and notify URL may be
		// empty and are passed to putParam as given.
		if (TextUtils.isEmpty(sTicket) || TextUtils.isEmpty(sRandStr)) {
			return;
		}
		HashMap params = new HashMap();
		SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
		User user = settingsStore.getUser();
		
		// Unlike unbind and remove, a missing user ends this call with no report to
		// onReportResult.
		if(user == null) {
			return;
		}
		SdkRuntime.getInstance().addCommonParams(params);
		putParam(params, "app_uid", "" + user.getAppUid());
		putParam(params, "app_token", user.getAppToken());
        putParam(params, "captcha_type", captchaType);
        putParam(params, "captcha_ticket", sTicket);
        putParam(params, "captcha_randstr", sRandStr);
        putParam(params, "ext", sExt);
        putParam(params, "notify_url", sNotifyUrl);
        sendRequest(304, params);
	}
	

	@Override
	protected void onReportResult(int commandId, Map<String, String> params, Bundle userData,
			boolean succeed, int errCode, JSONObject obj)
	{
		switch (commandId)
		{
			case 20: // COMMAND_QUERY_ASSOC
			case 21: // COMMAND_BIND_ASSOC
			case 22: // COMMAND_UNBIND_ASSOC
			case 23: // COMMAND_REMOVE_ASSOC
			case 24: // COMMAND_QUERY_PLAYER_ASSOC
				// Success reports errCode 0 and drops the response body; failure passes the
				// server's errCode through.
				if (succeed)
					this.notifyResult(commandId, true, 0, params);
				else
					this.notifyResult(commandId, false, errCode, params);
				break;
				
			// Only the captcha check forwards the response JSON on success; command ids outside
			// these cases are ignored.
			case 304: // verify captcha
				if (succeed)
				{
					this.notifyResult(commandId, true, 0, params, obj);
				}
				else
					this.notifyResult(commandId, false, errCode, params);
				break;
		}
	}
}
