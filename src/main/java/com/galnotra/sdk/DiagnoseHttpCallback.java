/*
 * Adapts HttpService results to the diagnose callback held by the fetch runnable. Any response
 * body counts as success; an error passes on only its status code, while the exception and extras
 * are dropped.
 */
package com.galnotra.sdk;

import android.os.Bundle;

class DiagnoseHttpCallback implements HttpService.HttpCallback {
    final DiagnoseFetchRunnable owner;

    DiagnoseHttpCallback(DiagnoseFetchRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onResponse(int statusCode, String content, Bundle extra) {
        owner.callback.onSuccess(content);
    }

    @Override
    public void onError(int statusCode, Exception ex, Bundle extra) {
        owner.callback.onError(statusCode);
    }
}
