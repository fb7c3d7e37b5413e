/*
 * Registers a new account: register builds the request and hands it to RequestRunner, which runs
 * RegisterRequestTask to send command 2. On a valid reply, onReportResult builds and stores the
 * User, records the login and notifies the login and purchase listeners. It then reports success
 * and broadcasts the region. On error 150 with a live activity it starts the activation-code flow,
 * which resends the same request; other failures go straight to notifyResult.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册功能接口
 *
 */
public class RegisterHandler extends BaseHandler {

	private static final String TAG = "RegisterHandler";

	/**
	 * 执行注册
	 * @param inputAccount 用户输入的邮箱号或昵称
	 * @param password 用户输入的未加密的密码
	 * @param loginType 登陆类型
	 */
	public void register(String inputAccount, String password,
			LoginType loginType) {
		if (TextUtils.isEmpty(inputAccount) || TextUtils.isEmpty(password)) {
			return;
		}
		Map params = new HashMap();
		SdkRuntime.getInstance().addCommonParams(params);

		Locale appLocale = AppUtils.getAppLocale(SdkRuntime.getInstance().getContext());
		// The language is sent as an index derived from the app locale, not as a locale tag.
		params.put("lang", "" + SdkConstants.LanguageCodes.toLanguageIndex(appLocale));
		// A null login type is sent as auth_type "-1".
		params.put("auth_type", (loginType == null ? -1 : loginType.getAuthType()) + "");
		params.put("player_id", inputAccount);
		params.put("pass", StringHelper.digest(password + "PassHandler"));

		// The bundle travels with the request and comes back as userData, where user_name and type
		// fill in the stored user.
		Bundle bundlePass = new Bundle();
		bundlePass.putString("user_name", inputAccount);
		bundlePass.putString("type",
				(loginType != null ? loginType.getLoginType() : -1) + "");


		// Activation code
		SettingsStore store = SdkRuntime.getInstance().getStore(0);
		if(store.contains("activate_code")) {
			String activateCode = store.getString("activate_code");
			// An empty stored code is skipped, so no empty activation_code is sent.
			if(!TextUtils.isEmpty(activateCode)) {
				params.put("activation_code", activateCode);
			}
		}

		RequestRunner.execute(params, SdkRuntime.getInstance().getContext(),
				new RegisterRequestTask(this, params, bundlePass));

	}

	@Override
	protected void onReportResult(int commandId, Map<String, String> params, Bundle userData,
			boolean succeed, int errCode, JSONObject obj) {
		if (commandId == 2) {
			if (succeed) {
				// Even a reply marked successful fails with -1 when the JSON or params are
				// missing.
				if (obj == null || params == null) {
					this.notifyResult(commandId, false, -1,
							params);
					return;
				}
				long appUid = obj.optLong("app_uid");
				String appToken = obj.optString("app_token");
				long uid = obj.optLong("uid");
				String region = obj.optString("region");
				String accessToken = obj.optString("access_token");
				
				// A missing token or a non-positive app_uid also fails with -1; e.g. app_uid 0 in
				// the reply is rejected.
				if (TextUtils.isEmpty(appToken) || appUid <= 0) {
					this.notifyResult(commandId, false, -1,
							params);
					return;
				}
				

				String account = null;
				int type = -1;
				if(userData != null) {
					if(userData.containsKey("user_name")) {
						account = userData.getString("user_name");
					}
					if(userData.containsKey("type")) {
						// register stored type as a string, hence the parse back to int.
						type = Integer.parseInt(userData.getString("type"));
					}
				}
				
	            int authType = -1;
	            // auth_type is read back from the request params, where it is "-1" if no login
	            // type was given.
	            if (params.containsKey("auth_type"))
	                    authType = Integer.parseInt(params.get("auth_type"));
				
				boolean isSafe = true;
				int limitDevicesNum = 0;
				// Without a charge_limit object the user stays safe with a device limit of 0. An
				// absent or 0 is_safe means safe, and any other value means unsafe.
				if (obj.optJSONObject("charge_limit") != null) {
					JSONObject chargeLimit = obj.optJSONObject("charge_limit");
					if (!chargeLimit.has("is_safe")) {
						isSafe = true;
					} else {
						if (chargeLimit.optInt("is_safe", 0) == 0) {
							isSafe = true;
						} else {
							isSafe = false;
						}
					}
					if(chargeLimit.has("limit_devices")) {
						limitDevicesNum = chargeLimit.optInt("limit_devices");
					}
				}
				
				User user = new User(appUid, appToken, LoginType.parseValue(type, authType));
				user.setName(account);
				user.setSafe(isSafe);
				user.setLimitDeviceCount(limitDevicesNum);
				// Marks the user as freshly registered.
				user.userInfo.setNewReg(true);
				user.userInfo.setUserRegion(region);

				//拆分登陆信息存储方式
				SettingsStore store = SdkRuntime.getInstance().getStore(0);
				// Saving makes this the user that other handlers read through getUser.
				store.saveUser(user);
				AccountStore accStore = SdkRuntime.getInstance().getAccountStore(
						0);
				// A login record is added only when the reply also carries a positive uid and a
				// non-empty access token.
				if (uid > 0 && !TextUtils.isEmpty(accessToken)) {
					UserLoginRecord loginRecord = new UserLoginRecord(user);
					loginRecord.setUid(uid);
					loginRecord.setAccessToken(accessToken);
					accStore.addRecord(loginRecord);
				}
				SharedPreferences lastLoginAppUidSP = SdkRuntime.getInstance().getSharedPreferences(
						SdkConstants.PrefKeys.lastLoginAccountKey,
						Context.MODE_PRIVATE);
				if (lastLoginAppUidSP != null) {
					// commit writes synchronously, so the last-login id is on disk before the
					// listeners run.
					lastLoginAppUidSP.edit().putLong("last_login_ID", appUid)
							.commit();
				}
				// Listeners are notified before notifyResult, so the caller's success callback
				// comes after the login and purchase follow-ups are triggered.
				for (EventListener listener : SdkRuntime.getInstance().getListenerRegistry().getLoginListeners()) {
					if (listener != null) {
						listener.onEvent("doAfterLogin");
					}
				}
				for (EventListener listener : SdkRuntime.getInstance().getListenerRegistry().getPurchaseListeners()) {
					if (listener != null) {
						listener.onEvent("reConsumePurchased");
					}
				}
				this.notifyResult(commandId,
						true, 0, params, obj);
				// The region is broadcast after the success callback; an empty region sends
				// nothing.
				broadcastRegion(region);
			} else {
				handleFailure(commandId, errCode, params, userData, obj);
			}
		}
	}

	private void broadcastRegion(String region) {
		if(TextUtils.isEmpty(region)) {
			return;
		}
		// The intent action is the SDK name for the current context, so only receivers registered
		// for that name get the region.
		Intent receiverIntent = new Intent(SdkConstants.SdkKeys.getSdkName(SdkRuntime.getInstance().getContext()));
		receiverIntent.putExtra("type", 7);
		receiverIntent.putExtra("region", region);
		SdkRuntime.getInstance().sendBroadcast(receiverIntent);
	}

	private void handleFailure(int commandId, int errCode, Map<String, String> params,
			Bundle userData, JSONObject obj) {
		// The activation flow needs a live activity; without one, or if it is finishing, error 150
		// is reported like any other failure.
		Activity activity = SdkRuntime.getInstance().getActivityTracker().getTopActivity();
		if (activity != null && !activity.isFinishing()) {
			switch (errCode) {
			// Activation code not correct: ask the user for a new one
			case 150:
				// Posted to the main looper because it shows a toast and a dialog; returning here
				// means no failure is reported, and the resend decides the outcome.
				new Handler(Looper.getMainLooper()).post(new ActivityErrorTask(this, activity, params, commandId, userData));
				return;
			}
		}
		LogUtils.re(TAG, "register failed, errCode = "
				+ errCode);
		// Failures pass the reply JSON along with the errCode.
		this.notifyResult(commandId, false, errCode, params,obj);
	}
}
