/*
 * Builds and sends the login request (action type 1), then turns the server reply into a User,
 * stores it and reports the outcome. requestLogin merges common params, language, a stored
 * activation code, the caller's params and the audit flag, and hands a LoginRunnable to
 * RequestRunner; the reply returns through onReportResult. On success, the strategy held in
 * strategyRef may take over through executeAfterLogin and later resume via LoginStrategyCallback;
 * otherwise onLoginSuccess runs at once, and both paths end in notifyResult and sendRegionIntent.
 * Failures go to handleLoginError, which may post a dialog on the main looper instead of reporting
 * at once.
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
import android.util.Log;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler extends BaseHandler {

    private static final String TAG = "LoginHandler";
    /**
     * Held weakly, so the strategy can be collected; getStrategy then yields null, the success
     * path skips executeAfterLogin, and errors show no dialog.
     */
    private WeakReference<BaseLoginStrategy> strategyRef;

    @SuppressWarnings("unchecked")
    public void requestLogin(Map<String, String> param, Bundle extra, BaseLoginStrategy strategy) {
        // Replaces any earlier strategy, so only the latest requestLogin caller gets
        // executeAfterLogin and the error dialogs.
        strategyRef = new WeakReference<BaseLoginStrategy>(strategy);
        // init the param
        Map<String, String> data = new HashMap<String, String>();
        // Common params go in first so that the caller's param, merged later, can override any of
        // them.
        SdkRuntime.getInstance().addCommonParams(data);

        Locale appLocale = AppUtils.getAppLocale(SdkRuntime.getInstance().getContext());
        // The language is sent as a numeric index derived from the app locale, written as a
        // decimal string.
        int lang = SdkConstants.LanguageCodes.toLanguageIndex(appLocale);
        data.put("lang", lang + "");

        //如果有激活码，则放入到param中
        SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
        // Only a non-empty stored code is sent. If the caller's param also holds activation_code,
        // that value wins because putAll runs afterwards.
        if (settingsStore.contains("activate_code")) {
            String activate_code = settingsStore.getString("activate_code");
            if (!TextUtils.isEmpty(activate_code)) {
                data.put("activation_code", activate_code);
            }
        }

        // put the param
        if (param != null) {
            // Caller values override everything set above. Only is_audit, written next, cannot be
            // overridden by the caller.
            data.putAll(param);
        }

        //评审标识
        data.put("is_audit", String.valueOf(SdkRuntime.getInstance().isAudit()));

        // player_id is also copied into the request's Bundle so it travels with it; a new Bundle
        // is made when the caller passed none.
        if (param != null && param.containsKey("player_id")) {
            if (extra == null) {
                extra = new Bundle();
            }
            extra.putString("player_id", param.get("player_id"));
        }

        // send request
        RequestRunner.execute(data, SdkRuntime.getInstance().getContext(), new LoginRunnable(this, data, extra));
    }

    @Override
    protected void onReportResult(int actionType, Map<String, String> extra, Bundle callback, boolean isSuccess, int error, JSONObject response) {
        // Only action type 1 is handled; replies for other action types are ignored here.
        if (actionType == 1) {
            if (isSuccess) {
                // A success with no body or no request params is still reported as failure with
                // code -1, since the type fields are read from extra below.
                if (response == null || extra == null) {
                    notifyResult(actionType, false, -1, extra, response);
                    return;
                }

                // optLong and optString fall back to 0 and an empty string when these keys are
                // missing, and the uid/token check further down then turns the reply into a
                // failure.
                long uid = response.optLong("app_uid");
                String app_token = response.optString("app_token");
                boolean isNewReg = response.optBoolean("is_reg");
                Map<LoginType, Map<String, String>> bindTypeMapHold = new HashMap<LoginType, Map<String, String>>();

                long third_party_uid = 0;
                String third_party_access_token = null;
                String email = null;
                String phone = null;
                String fb_nickname = null;
                String gpl_nickname = null;
                String region = null;
                String ip = null;// 登录成功后，ip地址
                int restPoint = 0;// 登录成功后，剩余积分

                // has() keeps an absent field at null, or at 0 for the uid and points, so a
                // missing key stays distinct from an empty value.
                if (response.has("uid")) {
                    third_party_uid = response.optLong("uid");
                }
                if (response.has("access_token")) {
                    third_party_access_token = response.optString("access_token");
                }
                if (response.has("email")) {
                    email = response.optString("email");
                }
                if (response.has("phone")) {
                    phone = response.optString("phone");
                }
                if (response.has("fb_nickname")) {
                    fb_nickname = response.optString("fb_nickname");
                }
                if (response.has("gpl_nickname")) {
                    gpl_nickname = response.optString("gpl_nickname");
                }
                if (response.has("region")) {
                    region = response.optString("region");
                }
                if (response.has("ip")) {
                    ip = response.optString("ip");
                }
                if (response.has("rest_points")) {
                    restPoint = response.optInt("rest_points");
                }

                // bindings lists login type codes, and only codes 0 to 11 are kept. Code 1 expands
                // into one entry per lilith_bindings object, keyed by parseValue(1, object type),
                // with its id as bound_id. Other codes map to parseValue(code, -1) with an empty
                // map. Example: bindings [1, 3] with lilith_bindings [{type 2, id 7}] gives
                // parseValue(1,2) -> {bound_id 7} and parseValue(3,-1) -> {}. A null from
                // parseValue is dropped, and a repeated type keeps the last map.
                if (response.has("bindings")) {
                    JSONArray bindings = response.optJSONArray("bindings");
                    if (bindings != null && bindings.length() > 0) {
                        for (int i = 0; i < bindings.length(); i++) {
                            // The default of -1 makes non-numeric entries fail the range check and
                            // get skipped.
                            int type = bindings.optInt(i, -1);
                            if (type > -1 && type <= 11) {
                                if (type == 1) {
                                    if (response.has("lilith_bindings")) {
                                        JSONArray lilith_bindings = response.optJSONArray("lilith_bindings");
                                        if (lilith_bindings != null && lilith_bindings.length() > 0) {
                                            for (int j = 0; j < lilith_bindings.length(); j++) {
                                                JSONObject object = lilith_bindings.optJSONObject(j);
                                                if (object != null && object.has("type")) {
                                                    LoginType bindType = LoginType.parseValue(type, object.optInt("type", -1));
                                                    if (bindType != null) {
                                                        Map<String, String> extraMap = new HashMap<String, String>();
                                                        if (object.has("id")) {
                                                            extraMap.put("bound_id", object.optString("id"));
                                                        }
                                                        bindTypeMapHold.put(bindType, extraMap);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    LoginType bindType = LoginType.parseValue(type, -1);
                                    if (bindType != null) {
                                        bindTypeMapHold.put(bindType, new HashMap<String, String>());
                                    }
                                }
                            }

                        }
                    }
                }
                // 如果有identity
                boolean isIdentified = false;
                // With no identity object or flag, the user counts as not identified and
                // abuse-prevented. is_adult true turns abuse prevention off, while false or
                // missing leaves it on.
                boolean isAbusePrevented = true;
                if (response.has("identity")) {
                    JSONObject identityObject = response.optJSONObject("identity");
                    if (identityObject != null) {
                        if (identityObject.has("is_rn")) {
                            // 是否实名
                            isIdentified = identityObject.optBoolean("is_rn", false);
                        }
                        if (identityObject.has("is_adult")) {
                            // 是否成年
                            isAbusePrevented = !identityObject.optBoolean("is_adult", false);
                        }
                    }
                }

                // if both are empty, then return to indicate login failed
                if (TextUtils.isEmpty(app_token) || uid <= 0) {
                    notifyResult(actionType, false, -1, extra, response);
                    return;
                }

                // get login type
                int type = -1;
                // Type and auth_type come from the request params first, and the callback Bundle
                // below overrides them when it carries them. Both must be decimal strings, because
                // parseInt throws on anything else.
                if (extra.containsKey("type")) {
                    type = Integer.parseInt(extra.get("type"));
                }

                // get auth type
                int thirdType = -1;
                if (extra.containsKey("auth_type")) {
                    thirdType = Integer.parseInt(extra.get("auth_type"));
                }

                // save user info and return to callback function
                SharedPreferences sp = SdkRuntime.getInstance().getSharedPreferences(
                        SdkConstants.PrefKeys.lastLoginAccountKey, Context.MODE_PRIVATE);
                if (sp != null) {
                    // commit() writes synchronously, so the last login uid is saved before the
                    // user object is built or the strategy runs.
                    sp.edit().putLong("last_login_ID", uid).commit();
                }
                String userName = null;
                ThirdPartyInfo thirdPartyInfo = null;
                //扩展字段
                Bundle userExtra = new Bundle();
                if (callback != null) {
                    // type
                    if (callback.containsKey("type")) {
                        type = Integer.parseInt(callback.getString("type"));
                    }
                    // third type
                    if (callback.containsKey("auth_type")) {
                        thirdType = Integer.parseInt(callback.getString("auth_type"));
                    }
                    // user name
                    if (callback.containsKey("user_name")) {
                        userName = callback.getString("user_name");
                    }

                    // ThirdPartyInfo is built only when both the open id and the token are
                    // present, using the type pair after the callback overrides.
                    if (callback.containsKey("third_party_open_id") && callback.containsKey("third_party_access_token")) {
                        LoginType loginType = LoginType.parseValue(type, thirdType);
                        thirdPartyInfo = new ThirdPartyInfo(uid, loginType,
                                callback.getString("third_party_open_id"), callback.getString("third_party_access_token"));
                    }
                    // user_extra is copied only when non-empty; otherwise userExtra stays an empty
                    // Bundle.
                    if (callback.containsKey("user_extra")) {
                        Bundle bundle = callback.getBundle("user_extra");
                        if (bundle != null && !bundle.isEmpty()) {
                            userExtra.putAll(bundle);
                        }
                    }
                }

                boolean isSafe = true;
                int limitCount = 0;
                // A reply without a charge_limit object leaves the user marked safe with limit 0.
                // An is_safe of 0 means safe; any other value marks the user unsafe.
                if (response.optJSONObject("charge_limit") != null) {
                    JSONObject chargeObj = response.optJSONObject("charge_limit");
                    if (chargeObj.has("is_safe")) {
                        isSafe = chargeObj.optInt("is_safe", 0) == 0;
                    }
                    if (chargeObj.has("limit_devices")) {
                        limitCount = chargeObj.optInt("limit_devices");
                    }
                }

                // The login type comes from the final type/thirdType pair, with -1 for any part
                // that was never supplied.
                User user = new User(uid, app_token, LoginType.parseValue(type, thirdType));
                user.setName(userName);
                user.setSafe(isSafe);
                user.setLimitDeviceCount(limitCount);
                user.userInfo.setNewReg(isNewReg);
                user.userInfo.setIdentified(isIdentified);
                user.userInfo.setAbusePrevented(isAbusePrevented);
                user.userInfo.setUserRegion(region);
                user.userInfo.setIp(ip);
                user.userInfo.setRestPoint(restPoint);
                user.userInfo.setBindFaceBookName(fb_nickname);
                user.userInfo.setBindGoogleName(gpl_nickname);
                // Phone and email are set only when non-empty, while the other userInfo fields
                // above are set even when null.
                if (!TextUtils.isEmpty(phone)) {
                    user.userInfo.setAssociatePhone(phone);
                }
                if (!TextUtils.isEmpty(email)) {
                    user.userInfo.setAssociateEmail(email);
                }
                // 如果当前是手机登录，并且里面有绑定lilith登录，则删除
                if (user.getLoginType() == LoginType.TYPE_MOBILE_LOGIN) {
                    bindTypeMapHold.remove(LoginType.TYPE_LILITH_LOGIN);
                }

                //先清除当前的绑定的账号信息
                for (LoginType bindLoginType : LoginType.values()) {
                    user.userInfo.removeBoundLoginType(bindLoginType);
                }
                //重新设置绑定的账号信息
                user.userInfo.addBoundLoginTypes(bindTypeMapHold);
                //保存扩展字段信息
                user.userInfo.putUserExtra(userExtra);


                // A live strategy that returns true from executeAfterLogin takes over completion
                // through the LoginStrategyCallback. Otherwise, or with no strategy, the login is
                // finished here directly.
                BaseLoginStrategy strategy = getStrategy();
                if (strategy == null || !strategy.executeAfterLogin(user, response, new LoginStrategyCallback(this, thirdPartyInfo, third_party_uid, third_party_access_token,
                        actionType, extra, response, region))) {
                    onLoginSuccess(user, third_party_uid, third_party_access_token, thirdPartyInfo, actionType, extra, response);
                    sendRegionIntent(region);
                }

            } else {
                handleLoginError(actionType, error, extra, callback, response);
            }
        }
    }

    /**
     * Shared last step of both success paths. It clears the strategy reference, persists the user,
     * then records the account. A third-party uid above 0 with a non-empty token is stored as a
     * UserLoginRecord carrying them; otherwise the plain user is saved. Extra fields and
     * third-party info are saved when present. Listeners get doAfterLogin and then
     * reConsumePurchased before the welcome UI, and notifyResult with code 0 comes last.
     */
    void onLoginSuccess(User user, long third_party_uid, String third_party_access_token, ThirdPartyInfo thirdPartyInfo, int action_type, Map<String, String> extra, JSONObject response) {
        if (strategyRef != null) {
            strategyRef.clear();
        }
        SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
        settingsStore.saveUser(user);
        AccountStore accountStore = SdkRuntime.getInstance().getAccountStore(0);

        if (third_party_uid > 0 && !TextUtils.isEmpty(third_party_access_token)) {
            UserLoginRecord userLoginRecord = new UserLoginRecord(user);
            userLoginRecord.setUid(third_party_uid);
            userLoginRecord.setAccessToken(third_party_access_token);
            accountStore.addRecord(userLoginRecord);
        } else {
            accountStore.saveUser(user);
        }

        Map<String, String> userExtra = user.userInfo.getUserExtra();
        if (userExtra != null && !userExtra.isEmpty()) {
            accountStore.saveUserExtra(user, userExtra, true);
        }

        if (thirdPartyInfo != null) {
            accountStore.saveThirdPartyInfo(thirdPartyInfo, true);
        }

        for (EventListener listener : SdkRuntime.getInstance().getListenerRegistry().getLoginListeners()) {
            if (listener != null) {
                listener.onEvent("doAfterLogin");
            }
        }

        //划款
        for (EventListener listener : SdkRuntime.getInstance().getListenerRegistry().getPurchaseListeners()) {
            if (listener != null) {
                listener.onEvent("reConsumePurchased");
            }
        }

        if (user.userInfo.isNewReg()) {
            SdkRuntime.getInstance().getWelcomeManager().showWelcome();
        } else {
            SdkRuntime.getInstance().getWelcomeManager().showReturnWelcome();
        }

        // send result
        notifyResult(action_type, true, 0, extra, response);
    }

    /**
     * Broadcasts the region under an action named after the SDK with type 7. A null or empty
     * region sends nothing.
     */
    void sendRegionIntent(String region) {
        if (TextUtils.isEmpty(region)) {
            return;
        }
        Intent intent = new Intent(SdkConstants.SdkKeys.getSdkName(SdkRuntime.getInstance().getContext()));
        intent.putExtra("type", 7);
        intent.putExtra("region", region);
        SdkRuntime.getInstance().sendBroadcast(intent);
    }

    /**
     * Error 150 with a live activity re-prompts for the activation code. A JSON error body with
     * error_code shows the dialog. Everything else reports failure.
     */
    @SuppressWarnings("unchecked")
    private void handleLoginError(final int action_type, int error, final Map extra, final Bundle callback, final JSONObject error_json) {
        // Dialogs need the current strategy's activity. With no strategy, no activity, or one that
        // is finishing, every error is reported as plain failure.
        BaseLoginStrategy strategy = getStrategy();
        final Activity activity = strategy == null ? null : strategy.getActivity();
        if (activity != null && !activity.isFinishing() && error == 150) {
            // Posted to the main looper, where the toast and dialog must run. No result is
            // reported now, because the activation-code retry sends the request again.
            new Handler(Looper.getMainLooper()).post(new ActivityErrorRunnable(this, activity, extra, action_type, callback));
            return;

        } else if (activity != null && !activity.isFinishing() && error_json != null) {
            // 代表有json内容
            JSONObject errorObject = null;
            // The error field holds JSON text that is parsed into its own object. If it is missing
            // or invalid, the trace is printed and errorObject stays null.
            try {
                // extract error data
                errorObject = new JSONObject(error_json.getString("error"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Without an error_code, or without a url or message for the dialog, this falls
            // through to the plain failure result.
            if (errorObject != null && !errorObject.isNull("error_code")) {
                try {
                    // get what we need
                    String url = error_json.getString("url");
                    int errorCode = errorObject.getInt("error_code");
                    boolean isAbroad = SdkRuntime.getInstance().isAbroad();
                    String errorMessage;
                    // return not_registered error
                    if (errorCode == 1001) {
                        // message 替换成本地提示内容
                        errorMessage = DialogUtils.getLocalizedString(activity, isAbroad,
                                "lilith_sdk_abroad_never_register_from_china", "lilith_sdk_abroad_never_register_from_china");
                    } else {
                        errorMessage = errorObject.getString("message");
                    }

                    String negativeStr = DialogUtils.getLocalizedString(activity, isAbroad,
                            "lilith_sdk_sp_uiless_swith_or_link_switch_title", "lilith_sdk_sp_uiless_swith_or_link_switch_title");
                    // The dialog carries the transport error, not error_code, and reports it if
                    // the user leaves with the back key.
                    new Handler(Looper.getMainLooper()).post(new FacebookDialogRunnable(this, activity, errorMessage, url, negativeStr, action_type, error, extra, error_json));
                    return;
                } catch (Exception e) {
                    Log.e("CommonWidgetUtils", "error = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        LogUtils.re(TAG, "login failed, errCode = " + error + ", allInfo -->" + error_json);
        notifyResult(action_type, false, error, extra, error_json);
    }

    /**
     * Returns null before the first requestLogin and again once the reference has been cleared or
     * collected.
     */
    private BaseLoginStrategy getStrategy() {
        return strategyRef == null ? null : strategyRef.get();
    }

}
