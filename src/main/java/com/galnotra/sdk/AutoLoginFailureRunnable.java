/*
 * Shows an auto log-in failure dialog whose text is the localized template, chosen by the abroad
 * flag and filled with the error code and message. Its single retry button is a new
 * AutoLoginRetryListener on the owner's activity.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;

class AutoLoginFailureRunnable implements Runnable {
    /**
     * Supplies the activity that hosts the dialog and the retry.
     */
    final AutoLoginCallback owner;
    final int code;
    final String message;

    AutoLoginFailureRunnable(AutoLoginCallback callback, int code, String message) {
        owner = callback;
        this.code = code;
        this.message = message;
    }

    /**
     * Runs on the main looper, posted by AutoLoginCallback.onLoginFailure. The dialog's one button
     * starts the auto log-in again.
     */
    @Override
    public void run() {
        boolean abroad = SdkRuntime.getInstance().isAbroad();
        // The template is formatted with code first, then message. When the string resource is
        // missing, getLocalizedString returns "" and the dialog shows empty text.
        CommonAutoLoginActivity.showDialog(owner.activity, String.format(DialogUtils.getLocalizedString(owner.activity, abroad,
                "lilith_sdk_abroad_autologin_failed", "lilith_sdk_domestic_autologin_failed"), code, message),
                DialogUtils.getLocalizedString(owner.activity, abroad, "lilith_sdk_abroad_retry", "lilith_sdk_domestic_retry"),
                new AutoLoginRetryListener(owner.activity));
    }
}
