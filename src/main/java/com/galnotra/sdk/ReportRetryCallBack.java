package com.galnotra.sdk;

import com.galnotra.sdk.logalihelper.base.AliLogerInteriorCallBack;

/**
 * 上传重试
 */
class ReportRetryCallBack implements AliLogerInteriorCallBack{

    final NetworkDiagnose owner;
    final NetworkDiagnose.DiagnoseCallback callback;
    final String reportId;
    final String diagnoseResponse;
    final String source;

    ReportRetryCallBack(NetworkDiagnose owner,
                        NetworkDiagnose.DiagnoseCallback callback,
                        String reportId, String diagnoseResponse, String source) {
        this.owner = owner;
        this.callback = callback;
        this.reportId = reportId;
        this.diagnoseResponse = diagnoseResponse;
        this.source = source;
    }

    public void onSuccess() {
        callback.onSuccess();
    }

    /**
     * Compares references, so this matches only when retriedReportId is this same String
     * instance. retriedReportId is set only after the retry has been issued.
     */
    public void onFailure() {
        if (owner.retriedReportId == reportId) {
            return;
        }

        owner.uploadLog(reportId, diagnoseResponse, source, true, new ReportRetryForwarder(this));
        owner.retriedReportId = reportId;
    }
}
