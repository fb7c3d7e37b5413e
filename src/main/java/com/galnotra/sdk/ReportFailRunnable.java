/*
 * Runs on the UI thread after a diagnose report fails. Only while the activity's state is 7, it
 * shows a fixed failure code in the fail-number view, broadcasts a "reportFail" error with the
 * activity's tag, and logs the order number and response.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;
import com.galnotra.sdk.common.util.LogUtils;

class ReportFailRunnable implements Runnable {
    final DiagnoseReportCallback owner;

    ReportFailRunnable(DiagnoseReportCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        if (NetworkDiagnoseActivity.getState(owner.outer.activity) == 7) {
            NetworkDiagnoseActivity.getFailNumberView(owner.outer.activity).setText(owner.outer.activity.getString(R.string.lilith_sdk_diagnose_serial_fail_number, "100002"));
            NetworkDiagnose.getInstance().broadcastError(owner.outer.activity, "reportFail", NetworkDiagnoseActivity.getTag(owner.outer.activity));
            // The log keeps the order number and raw response, the only record of them on this
            // path.
            LogUtils.d("NetworkDiagnoseActivity", "InsideProgress onReportFail orderNo=" + owner.orderNo + "=mTag=" + NetworkDiagnoseActivity.getTag(owner.outer.activity) + "==diagnoseResponse==" + owner.diagnoseResponse);
        }
    }
}
