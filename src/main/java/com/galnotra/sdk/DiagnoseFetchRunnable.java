/*
 * Fetches a diagnose resource through the shared HttpService from a fixed host on port 443. The
 * result goes back via DiagnoseHttpCallback to the callback given here.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;

public class DiagnoseFetchRunnable implements Runnable {
    final NetworkDiagnoseActivity activity;
    final String path;
    final NetworkDiagnoseActivity.DiagnoseCallback callback;

    public DiagnoseFetchRunnable(NetworkDiagnoseActivity activity, String path, NetworkDiagnoseActivity.DiagnoseCallback callback) {
        this.activity = activity;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The two null arguments pass nothing extra to requestResource.
        SdkRuntime.getInstance().getHttpService().requestResource("cdn.example", 443, this.path, null, null, new DiagnoseHttpCallback(this));
    }
}
