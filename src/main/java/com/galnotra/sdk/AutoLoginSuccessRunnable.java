/*
 * Main-thread half of AutoLoginCallback's success path: it hands the captured login result to the
 * activity's result handling.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;

class AutoLoginSuccessRunnable implements Runnable {
    final AutoLoginCallback owner;
    final LoginResult result;


    AutoLoginSuccessRunnable(AutoLoginCallback callback, LoginResult loginResult) {
        owner = callback;
        result = loginResult;
    }

    @Override
    public void run() {
        CommonAutoLoginActivity.handleLoginResult(owner.activity, result);
    }
}
