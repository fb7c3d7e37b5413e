/*
 * Reports a serial diagnose error on the UI thread, but only while the activity's state is 7; in
 * any other state it does nothing. It shows the error code next to a fixed code in the fail-number
 * view, broadcasts the error message with the activity's tag, and logs it.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;
import com.galnotra.sdk.common.util.LogUtils;

public class DiagnoseSerialErrorRunnable implements Runnable {
    final NetworkDiagnoseActivity.DiagnoseProgressListener outer;
    final int errorCode;
    final String message;

    public DiagnoseSerialErrorRunnable(NetworkDiagnoseActivity.DiagnoseProgressListener listener, int errorCode, String message) {
        this.outer = listener;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        if (NetworkDiagnoseActivity.getState(this.outer.activity) == 7) {
            // Example: errorCode 5 fills the format argument with " 5 100001".
            NetworkDiagnoseActivity.getFailNumberView(this.outer.activity).setText(
                    this.outer.activity.getString(R.string.lilith_sdk_diagnose_serial_fail_number, " " + this.errorCode + " 100001")
            );
            // Broadcast only after the view is updated, both inside the same state check.
            NetworkDiagnose.getInstance().broadcastError(this.outer.activity, message, NetworkDiagnoseActivity.getTag(this.outer.activity));
            LogUtils.d("NetworkDiagnoseActivity", "InsideProgress onError i=" + this.errorCode + "=mTag=" + NetworkDiagnoseActivity.getTag(this.outer.activity) + "==s==" + this.message);
        }
    }
}
