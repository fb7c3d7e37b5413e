package com.galnotra.sdk;

import com.galnotra.sdk.logalihelper.base.AliLogerInteriorCallBack;

/**
 * 上传重试
 */
class ReportRetryCallBack implements AliLogerInteriorCallBack{

    final NetworkDiagnose owner;
    final NetworkDiagnose.DiagnoseCallback callback;
    final String url;
    final String tag;
    final String source;

    ReportRetryCallBack(NetworkDiagnose ND,
                        NetworkDiagnose.DiagnoseCallback callback,
                        String orderNo, String diagnoseResponse, String source) {
        this.owner = ND;
        this.callback = callback;
        this.url = orderNo;
        this.tag = diagnoseResponse;
        this.source = source;
    }

    public void onSuccess() {
        callback.onSuccess();
    }

    /**
     * Compares references, so this matches only when currentHost is this same String instance.
     * currentHost is set only after the retry has been issued.
     */
    public void onFailure() {
        if (owner.currentHost == url) {
            return;
        }

        owner.uploadLog(url, tag, source, true, new ReportRetryForwarder(this));
        owner.currentHost = url;
    }
}
