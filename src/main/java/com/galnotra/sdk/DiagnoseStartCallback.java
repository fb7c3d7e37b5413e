/*
 * Starts the network diagnose once the initial fetch finishes. Either way, the loading indicator
 * goes away and state 2 is set after startDiagnose is called. Success diagnoses the fetched
 * content under a tag derived from the latest-path constant; failure diagnoses a null response
 * under the tag "default".
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;

public class DiagnoseStartCallback implements NetworkDiagnoseActivity.DiagnoseCallback {
    final NetworkDiagnoseActivity activity;

    public DiagnoseStartCallback(NetworkDiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resp) {
        this.activity.dismissLoading();

        String filePath = SdkConstants.ApiConstants.sdkLatestPath;
        // The tag is the text before the first dot with its leading character dropped; a path
        // shaped like "/name.ext" gives "name".
        String[] paths = filePath.split("\\.");
        String fileName = paths[0].substring(1);

        NetworkDiagnoseActivity.startDiagnose(this.activity, resp, fileName);
        NetworkDiagnoseActivity.setState(this.activity, 2);
    }

    @Override
    public void onError(int statusCode) {
        this.activity.dismissLoading();

        // A failed fetch does not stop the diagnose; it only runs without fetched content.
        NetworkDiagnoseActivity.startDiagnose(this.activity, null, "default");
        NetworkDiagnoseActivity.setState(this.activity, 2);
    }
}
