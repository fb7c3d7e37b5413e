/*
 * Runs on the UI thread after a diagnose report succeeds. The order number is always shown. Only
 * while the activity's state is 7 is the response broadcast with the order number and tag, and
 * logged.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;
import com.galnotra.sdk.common.util.LogUtils;

class ReportSuccessRunnable implements Runnable {
    final DiagnoseReportCallback owner;

    ReportSuccessRunnable(DiagnoseReportCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // Example: a label "Order" and order number "123" give "(Order:123)".
        NetworkDiagnoseActivity.getOrderNumberView(owner.outer.activity).setText("(" + owner.outer.activity.getString(R.string.lilith_sdk_diagnose_ordernum) + ":" + owner.orderNo + ")");
        if (NetworkDiagnoseActivity.getState(owner.outer.activity) == 7) {
            NetworkDiagnose.getInstance().broadcastResponse(owner.outer.activity, owner.orderNo, owner.diagnoseResponse, NetworkDiagnoseActivity.getTag(owner.outer.activity));
            LogUtils.d("NetworkDiagnoseActivity", "InsideProgress onReportSuccess orderNo=" + owner.orderNo + "=mTag=" + NetworkDiagnoseActivity.getTag(owner.outer.activity) + "==diagnoseResponse==" + owner.diagnoseResponse);
        }
    }
}
