package com.galnotra.sdk;

import com.galnotra.sdk.common.util.LogUtils;

/**
 * Last step of a run: on upload success it broadcasts the result with its report id, and on
 * failure it broadcasts the error "reportFail". Both use the starting listener's context and tag.
 */
class ReportResultListener implements NetworkDiagnose.DiagnoseCallback{
    final NetworkDiagnose.DiagnoseProgressListener of;
    final String orderNo;
    final String diagnoseResponse;

    ReportResultListener(NetworkDiagnose.DiagnoseProgressListener of, String orderNo, String diagnoseResponse) {
        this.of = of;
        this.orderNo = orderNo;
        this.diagnoseResponse = diagnoseResponse;
    }

    @Override
    public void onSuccess() {
        // 广播结果
        NetworkDiagnose.getInstance().broadcastResponse(of.context, orderNo, diagnoseResponse, of.mTag);
        LogUtils.d("CommNetworkDiagnose", "OutsideProgree onReportSuccess orderNo=" +
                orderNo + "=mTag=" + of.mTag + "=diagnoseResponse=" + diagnoseResponse);
    }

    @Override
    public void onFailure() {
        // 广播错误，上传失败
        NetworkDiagnose.getInstance().broadcastError(of.context, "reportFail", of.mTag);
        LogUtils.d("CommNetworkDiagnose", "OutsideProgree onReportFail=mTag=" + of.mTag);
    }
}
