package com.galnotra.sdk.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnotra.sdk.AutoLoginCallback;
import com.galnotra.sdk.AutoLoginHttpCallback;
import com.galnotra.sdk.BaseDialog;
import com.galnotra.sdk.DialogUtils;
import com.galnotra.sdk.HttpService;
import com.galnotra.sdk.LoginDialogProceedListener;
import com.galnotra.sdk.LoginHandler;
import com.galnotra.sdk.LoginResult;
import com.galnotra.sdk.R;
import com.galnotra.sdk.SdkConstants;
import com.galnotra.sdk.SdkRuntime;
import com.galnotra.sdk.UpgradeRedirectListener;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Started by a game after an earlier log-in: logs in again with the saved account. A success ends
 * with the user given back to the game as this screen's result (uid, token, login_type); a
 * failure offers a retry.
 */
public class CommonAutoLoginActivity extends Activity implements Observer {
    private static final String TAG = "CommonAutoLoginActivity";

    /**
     * The log-in result kept while the version is checked.
     */
    public LoginResult loginResult;
    private final LoginHandler loginHandler = new LoginHandler();
    private final AutoLoginCallback callback = new AutoLoginCallback(this);
    /**
     * Kept here, as LoginHandler holds it weakly.
     */
    private final BaseLoginStrategy strategy = new BaseLoginStrategy(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_auto_login);
        loginHandler.addObserver(this);
        startAutoLogin(null);
    }

    /**
     * Logs in with the saved user's app_uid, app_token and login type; params, when given, are
     * sent as well.
     */
    public void startAutoLogin(HashMap params) {
        User user = SdkRuntime.getInstance().getStore(0).getUser();
        Map<String, String> data = new HashMap<String, String>();
        data.put(SdkConstants.ApiConstants.appUidKey, String.valueOf(user.getAppUid()));
        data.put(SdkConstants.ApiConstants.appTokenKey, user.getAppToken());
        data.put(SdkConstants.ApiConstants.typeKey, String.valueOf(user.getLoginType().getLoginType()));
        data.put(SdkConstants.ApiConstants.authTypeKey, String.valueOf(user.getLoginType().getAuthType()));
        if (params != null) {
            data.putAll(params);
        }
        loginHandler.requestLogin(data, null, strategy);
    }

    /**
     * The log-in handler's result, Object[]{action, ok, code, params, response}, on its thread.
     */
    @Override
    public void update(Observable handler, Object data) {
        Object[] result = (Object[]) data;
        JSONObject response = (JSONObject) result[4];
        if ((Boolean) result[1]) {
            callback.onLoginSuccess(new LoginResult(SdkRuntime.getInstance().getStore(0).getUser(), response));
        } else {
            callback.onLoginFailure((Integer) result[2], response == null ? "" : response.optString(SdkConstants.ApiConstants.errorKey));
        }
    }

    /**
     * A log-in result comes here first: it is kept and the version is checked once, off the main
     * thread. The check's success brings the kept result back here to be acted on: an upgrade
     * that the log-in reply asks for is shown and the log-in stops there, a notice is shown until
     * it is confirmed, anything else completes the log-in.
     */
    public static void handleLoginResult(final CommonAutoLoginActivity a, LoginResult result) {
        if (a.loginResult != result) {
            a.loginResult = result;
            SdkRuntime.getInstance().getExecutor().getPrimaryPool().execute(() -> requestVersion(a));
            return;
        }
        boolean abroad = SdkRuntime.getInstance().isAbroad();
        JSONObject upgrade = result.response.optJSONObject(SdkConstants.ApiConstants.upgradeKey);
        JSONObject notify = result.response.optJSONObject(SdkConstants.ApiConstants.notifyKey);
        if (upgrade != null) {
            showDialog(a, upgrade.optString(SdkConstants.ApiConstants.msgKey), DialogUtils.getLocalizedString(a, abroad,
                    "lilith_sdk_abroad_autologin_upgrade", "lilith_sdk_domestic_autologin_upgrade"),
                    new UpgradeRedirectListener(a, upgrade.optString(SdkConstants.ApiConstants.urlKey)));
        } else if (notify != null) {
            showDialog(a, notify.optString(SdkConstants.ApiConstants.msgKey), DialogUtils.getLocalizedString(a, abroad,
                    "lilith_sdk_abroad_common_confirm", "lilith_sdk_domestic_quit_confirm"),
                    new LoginDialogProceedListener(a, result));
        } else {
            completeLogin(a, result);
        }
    }

    /**
     * Gives the user back to the game and closes the screen.
     */
    public static void completeLogin(CommonAutoLoginActivity a, LoginResult result) {
        Intent data = new Intent();
        data.putExtra(SdkConstants.SdkKeys.uidKey, result.user.getAppUid());
        data.putExtra(SdkConstants.SdkKeys.tokenKey, result.user.getAppToken());
        data.putExtra(SdkConstants.SdkKeys.loginTypeKey, result.user.getLoginType());
        a.setResult(RESULT_OK, data);
        a.finish();
    }

    public void onRequestSuccess(Map<String, String> header) {
        LogUtils.d(TAG, "version checked " + header);
    }

    public void onRequestFailure(int statusCode, Map<String, String> header) {
        LogUtils.re(TAG, "version check failed, status = " + statusCode + " " + header);
    }

    /**
     * Blocking: the version route of the API host, with the common params (app, SDK and app
     * version); the host and port are picked as for the other API requests.
     */
    private static void requestVersion(CommonAutoLoginActivity a) {
        Map<String, String> params = new HashMap<String, String>();
        SdkRuntime.getInstance().addCommonParams(params);
        HttpService http = SdkRuntime.getInstance().getHttpService();
        http.requestApi(http.getHost(), http.getPort(), SdkConstants.ApiConstants.versionPath, params, null, new AutoLoginHttpCallback(a, a));
    }

    /**
     * A dialog with the title and one button; the auto log-in's notices and its retry use it.
     */
    public static void showDialog(CommonAutoLoginActivity a, String title, String button, BaseDialog.ChoiceDialogListener listener) {
        BaseDialog dialog = new BaseDialog(a, R.dimen.lilith_sdk_common_dialog_width, R.dimen.lilith_sdk_common_dialog_height);
        dialog.setTitleText(title);
        dialog.setMessageVisibility(View.GONE);
        dialog.setFirstButton(button, listener);
        dialog.setSecondButtonVisibility(View.GONE);
        dialog.show();
    }
}
