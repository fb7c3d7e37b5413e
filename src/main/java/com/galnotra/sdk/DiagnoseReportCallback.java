/*
 * Receives the outcome of sending a diagnose report. It sets state 3 on success or 4 on failure,
 * on the calling thread. It then posts the matching runnable to the UI thread, carrying the order
 * number and the diagnose response.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;

public class DiagnoseReportCallback implements NetworkDiagnose.DiagnoseCallback {
    final NetworkDiagnoseActivity.DiagnoseProgressListener outer;
    final String orderNo;
    final String diagnoseResponse;

    public DiagnoseReportCallback(NetworkDiagnoseActivity.DiagnoseProgressListener listener, String orderNo, String diagnoseResponse) {
        this.outer = listener;
        this.orderNo = orderNo;
        this.diagnoseResponse = diagnoseResponse;
    }

    @Override
    public void onSuccess() {
        NetworkDiagnoseActivity.setState(this.outer.activity, 3);
        // The runnables read the state again on the UI thread before broadcasting.
        this.outer.activity.runOnUiThread(new ReportSuccessRunnable(this));
    }

    @Override
    public void onFailure() {
        NetworkDiagnoseActivity.setState(this.outer.activity, 4);
        this.outer.activity.runOnUiThread(new ReportFailRunnable(this));
    }
}
