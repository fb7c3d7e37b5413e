/*
 * Wraps another HttpCallback and forwards both outcomes to it unchanged, except that the extra
 * Bundle it passes on also carries this request's "port" and "path".
 */
package com.galnotra.sdk;

import android.os.Bundle;

import java.util.Map;

/**
 * Hands a response on to its callback, adding the port and path of the request to the extra Bundle.
 */
class HttpResponseHandler implements HttpService.HttpCallback {
    final HttpService.HttpCallback callback;
    final int port;
    final String path;
    final Map params;

    HttpResponseHandler(HttpService.HttpCallback cb, int port, String path, Map params) {
        this.callback = cb;
        this.port = port;
        this.path = path;
        this.params = params;
    }

    @Override
    public void onResponse(int statusCode, String body, Bundle extra) {
        callback.onResponse(statusCode, body, withRequest(extra));
    }

    @Override
    public void onError(int statusCode, Exception ex, Bundle extra) {
        callback.onError(statusCode, ex, withRequest(extra));
    }

    private Bundle withRequest(Bundle extra) {
        // Copying leaves the caller's Bundle untouched, and a null extra becomes a fresh Bundle.
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        // Overwrites any "port" or "path" already in the extra.
        bundle.putInt("port", port);
        bundle.putString("path", path);
        return bundle;
    }
}
