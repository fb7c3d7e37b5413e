/*
 * Pushes a progress value to the diagnose screen: the tip text and the progress bar. It touches
 * views, so it has to run on the UI thread.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;

public class DiagnoseProgressRunnable implements Runnable {
    final NetworkDiagnoseActivity activity;
    final int progress;

    public DiagnoseProgressRunnable(NetworkDiagnoseActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The value is formatted with a percent sign, so 40 becomes "40%".
        NetworkDiagnoseActivity.getProgressTipView(this.activity).setText(
                this.activity.getString(R.string.lilith_sdk_diagnoseing_progress_tip, progress + "%")
        );
        NetworkDiagnoseActivity.getProgressBar(this.activity).setProgress(progress);
    }
}
