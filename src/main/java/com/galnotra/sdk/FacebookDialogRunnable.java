/*
 * Shows the error dialog for login failures whose reply carries a server error_code. It runs on
 * the main looper. The fields hold the failed request so the three listeners can act on it:
 * OpenUrlClickListener opens url, SwitchOrLinkClickListener starts the switch-or-link screen, and
 * DialogKeyListener reports failure on back.
 */
package com.galnotra.sdk;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

class FacebookDialogRunnable implements Runnable {
    final LoginHandler loginHandler;
    final Activity activity;
    final String message;
    final String url;
    final String negativeText;
    final int actionType;
    final int errorCode;
    final Map params;
    final JSONObject response;

    FacebookDialogRunnable(LoginHandler loginHandler, Activity activity, String message, String url, String negativeText, int actionType, int errorCode, Map params, JSONObject response) {
        this.loginHandler = loginHandler;
        this.activity = activity;
        this.message = message;
        this.url = url;
        this.negativeText = negativeText;
        this.actionType = actionType;
        this.errorCode = errorCode;
        this.params = params;
        this.response = response;
    }

    @Override
    public void run() {
        // setCancelable(false) stops outside taps and plain cancelling from closing the dialog,
        // which leaves the two buttons and the key listener as the ways out.
        DialogUtils.createDialogBuilder(activity).setMessage(message).setCancelable(false).setPositiveButton(R.string.lilith_sdk_abroad_go_facebook, new OpenUrlClickListener(this)).setNegativeButton(negativeText,
                new SwitchOrLinkClickListener(this)).setOnKeyListener(new DialogKeyListener(this)).show();
    }
}
