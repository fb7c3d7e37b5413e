/*
 * Sends account binding (command 4) and account verification (command 7) requests built from user
 * input, and forwards their outcomes to notifyResult. Both need a non-empty account, password and
 * captcha, and return without a request or report otherwise.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号绑定相关功能接口
 *
 */
public class AccountBindHandler extends BaseHandler {

	/**
	 * 
	 * @param bindAccount (用户输入的昵称或邮箱号)
	 * @param password		(用户输入的密码)
	 * @param captcha (验证码)
	 * @param accountType (绑定的账号类型)
	 */
	public void bindAccount(String bindAccount, String password,
			String captcha, int accountType) {
		if (TextUtils.isEmpty(bindAccount) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(captcha)) {
			return;
		}
		Map params = new HashMap();
		SdkRuntime.getInstance().addCommonParams(params);
		params.put("player_id", bindAccount);
		// A fixed suffix is appended to the password before it is digested, so only the digest
		// goes into params and the typed text does not.
		params.put("pass", StringHelper.digest(password + "PassHandler"));
		params.put("code", captcha);
		params.put("assoc_type", accountType + "");
		sendRequest(4, params);
	}
	
	/**
	 * 
	 * @param bindAccount (用户输入的昵称或邮箱号)
	 * @param password		(用户输入的密码)
	 * @param captcha (验证码)
	 */
	public void verifyAccount(String bindAccount, String password,
							String captcha) {
		if (TextUtils.isEmpty(bindAccount) || TextUtils.isEmpty(password)
								|| TextUtils.isEmpty(captcha)) {
			return;
		}
		Map params = new HashMap();
		SdkRuntime.getInstance().addCommonParams(params);
		params.put("player_id", bindAccount);
		params.put("pass", StringHelper.digest(password + "PassHandler"));
		params.put("code", captcha);
		// Same fields as bindAccount without assoc_type, sent under command 7.
		sendRequest(7, params);
	}

	@Override
	protected void onReportResult(int commandId, Map<String, String> params, Bundle userData,
			boolean succeed, int errCode, JSONObject obj) {
		// Results for other command ids are ignored; success always reports errCode 0.
		if (commandId == 4 || commandId == 7){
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
