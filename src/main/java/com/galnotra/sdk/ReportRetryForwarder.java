/*
 * Callback for the debug retry: passes its outcome straight to the caller's callback, so a second
 * failure ends the attempt without another retry.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.logalihelper.base.AliLogerInteriorCallBack;

class ReportRetryForwarder implements AliLogerInteriorCallBack{
    final ReportRetryCallBack parent;

    ReportRetryForwarder(ReportRetryCallBack parent) {
        this.parent = parent;
    }

    public void onSuccess() {
        parent.callback.onSuccess();
    }

    public void onFailure() {
        parent.callback.onFailure();
    }
}
