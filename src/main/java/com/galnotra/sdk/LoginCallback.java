package com.galnotra.sdk;

/**
 * The outcome of a log-in: its result, or the error code and the server's message.
 */
public interface LoginCallback {
    void onLoginSuccess(LoginResult result);

    void onLoginFailure(int code, String message);
}
