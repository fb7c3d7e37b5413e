/*
 * Sends the share-link API request. The host and port come from SdkConstants.ApiConstants, and the
 * path is the share-link path. The caller's callback is wrapped in an HttpResponseHandler that is
 * also given the port, the path and the same parameters.
 */
package com.galnotra.sdk;

import java.util.HashMap;

class ShareLinkRunnable implements Runnable {
    final SdkRuntime owner;
    final HashMap params;
    final HttpService.HttpCallback callback;

    ShareLinkRunnable(SdkRuntime runtime, HashMap map, HttpService.HttpCallback callback) {
        super();
        this.owner = runtime;
        this.params = map;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The null argument passes nothing extra to requestApi.
        owner.getHttpService().requestApi(
                SdkConstants.ApiConstants.getLedHost(),
                SdkConstants.ApiConstants.getLedPort(),
                SdkConstants.ApiConstants.shareLinkPath,
                params,
                null,
                new HttpResponseHandler(callback, SdkConstants.ApiConstants.getLedPort(), SdkConstants.ApiConstants.shareLinkPath, params)
        );
    }
}
