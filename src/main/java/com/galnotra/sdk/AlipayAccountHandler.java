/*
 * Sends a payment-account binding request, command 301, with the holder's name and account plus
 * the stored user's credentials, and reports the result to notifyResult.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝账号相关功能接口
 *
 */
public class AlipayAccountHandler extends BaseHandler {
	
	/**
	 * 
	 * @param name 支付宝姓名
	 * @param account 支付宝账号
	 */
	public void bindAlipay(String name, String account) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account)) {
			return;
		}

		Map<String, String> params = new HashMap<>();
		SdkRuntime.getInstance().addCommonParams(params);
		
		SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
		User user = settingsStore.getUser();
		// Without a stored user, failure -3 is reported through onReportResult and nothing is
		// sent.
		if(user == null) {
			this.onReportResult(301, params, null, false, -3,null);
			return;
		}
		
		params.put("app_uid", String.valueOf(user.getAppUid()));
		params.put("app_token", user.getAppToken());
		params.put("name", name);
		params.put("alipay_account", account);
		sendRequest(301, params);

	}

	@Override
	protected void onReportResult(int commandId, Map<String, String> params, Bundle userData,
			boolean succeed, int errCode, JSONObject obj) {
		// Success reports errCode 0; any other command id is ignored.
		if (commandId == 301) {
			if (succeed) {
				notifyResult(commandId, true, 0,
						params);
			} else {
				notifyResult(commandId, false,
						errCode, params);
			}
		} 
	}
}
