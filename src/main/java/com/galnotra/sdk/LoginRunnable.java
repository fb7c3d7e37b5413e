package com.galnotra.sdk;

import android.os.Bundle;

import java.util.Map;

/**
 * Passed to RequestRunner.execute; running it issues the request as action type 1.
 */
class LoginRunnable implements Runnable {
    final LoginHandler handler;
    final Map params;
    final Bundle bundle;

    LoginRunnable(LoginHandler handler, Map params, Bundle bundle) {
        this.handler = handler;
        this.params = params;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        handler.executeRequest(1, params, bundle);
    }
}
