/*
 * Runs on the main looper after a login fails with error 150. It shows a short localized toast,
 * then an ActivateCodeDialog whose choice callback, ErrorDialogDismissCallback, sends the original
 * request again. The fields keep that request's params, action type and Bundle for the retry.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Map;

/**
 * 激活码错误时提示并重新弹出激活码输入框
 */
class ActivityErrorRunnable implements Runnable {
    final LoginHandler loginHandler;
    final Activity activity;
    final Map params;
    final int actionCode;
    final Bundle bundle;

    ActivityErrorRunnable(LoginHandler loginHandler, Activity activity, Map params, int actionCode, Bundle bundle) {
        this.loginHandler = loginHandler;
        this.activity = activity;
        this.params = params;
        this.actionCode = actionCode;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        Context context = SdkRuntime.getInstance().getContext();
        boolean isAbroad = SdkRuntime.getInstance().isAbroad();
        // isAbroad picks which of the two string keys is looked up.
        String defaultText = DialogUtils.getLocalizedString(context, isAbroad,
                "lilith_sdk_abroad_err_acti_not_correct", "lilith_sdk_domestic_err_acti_not_correct");
        ToastHelper.makeText(context, defaultText, Toast.LENGTH_SHORT).show();
        new ActivateCodeDialog(activity, new ErrorDialogDismissCallback(this)).show();
    }
}
