/*
 * Final callback for an uploaded diagnosis. On success it broadcasts the report id and result
 * under the listener's tag; on failure it broadcasts the error text "reportFail". Both go to the
 * outside and SDK actions and are logged under the same tag NetworkDiagnose uses.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.util.LogUtils;

class ReportResultListener implements NetworkDiagnose.DiagnoseCallback{
    final NetworkDiagnose.DiagnoseProgressListener listener;
    final String orderNo;
    final String diagnoseResponse;

    ReportResultListener(NetworkDiagnose.DiagnoseProgressListener listener, String orderNo, String diagnoseResponse) {
        this.listener = listener;
        this.orderNo = orderNo;
        this.diagnoseResponse = diagnoseResponse;
    }

    @Override
    public void onSuccess() {
        // 广播结果
        NetworkDiagnose.getInstance().broadcastResponse(listener.context, orderNo, diagnoseResponse, listener.mTag);
        LogUtils.d("CommNetworkDiagnose", "OutsideProgree onReportSuccess orderNo=" +
                orderNo + "=mTag=" + listener.mTag + "=diagnoseResponse=" + diagnoseResponse);
    }

    @Override
    public void onFailure() {
        // 广播错误，上传失败
        NetworkDiagnose.getInstance().broadcastError(listener.context, "reportFail", listener.mTag);
        LogUtils.d("CommNetworkDiagnose", "OutsideProgree onReportFail=mTag=" + listener.mTag);
    }
}
