/*
 * Reacts to the fetch of a diagnose pass. On success it hides the loading indicator, sets state 2,
 * resets progress to 0 and starts diagnosing the fetched content under this callback's tag. On
 * failure it shows an error dialog whose text depends on the status.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;

public class DiagnosePassCallback implements NetworkDiagnoseActivity.DiagnoseCallback {
    final NetworkDiagnoseActivity activity;
    final String tag;

    public DiagnosePassCallback(NetworkDiagnoseActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onSuccess(String resp) {
        this.activity.dismissLoading();
        // State and progress are reset before startDiagnose, so the run starts from a clean
        // display.
        NetworkDiagnoseActivity.setState(this.activity, 2);
        NetworkDiagnoseActivity.updateProgress(this.activity, 0);
        NetworkDiagnoseActivity.startDiagnose(activity, resp, tag);
    }

    @Override
    public void onError(int statusCode) {
        this.activity.dismissLoading();
        String stateDescription = "";
        // A 404 gets its own not-found text; every other status, including 0 or 500, gets the
        // general error text.
        if (404 == statusCode) {
            stateDescription = this.activity.getResources().getString(R.string.lilith_sdk_diagnose_pass_notfound);
            NetworkDiagnoseActivity.showErrorDialog(this.activity, stateDescription);
        } else {
            stateDescription = this.activity.getResources().getString(R.string.lilith_sdk_diagnose_pass_error);
            NetworkDiagnoseActivity.showErrorDialog(this.activity, stateDescription);
        }
    }
}
