/*
 * Moves both login outcomes onto the main thread. Each result is wrapped in a runnable and posted
 * to a Handler on the main looper, so the activity's handling runs on the UI thread whichever
 * thread the login reported from.
 */
package com.galnotra.sdk;

import android.os.Handler;
import android.os.Looper;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;

public class AutoLoginCallback implements LoginCallback {
    final CommonAutoLoginActivity activity;

    public AutoLoginCallback(CommonAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        new Handler(
                Looper.getMainLooper()
        ).post(
                new AutoLoginSuccessRunnable(this, result)
        );
    }

    @Override
    public void onLoginFailure(final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new AutoLoginFailureRunnable(this, code, message));
    }
}
