/*
 * Every network step runs on the SDK's primary pool: fetch posts a DiagnoseFetchRunnable, whose
 * DiagnoseCallback gets the body or a status code. startDiagnose then switches to the progress tab
 * and hands the config to NetworkDiagnose with a DiagnoseProgressListener. That listener's
 * progress, error and completion calls post each view change with runOnUiThread, and completion
 * shows the result tab and uploads. Helper runnables in the SDK package reach the private views,
 * tag and state through the static accessors.
 */
package com.galnotra.sdk.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnotra.sdk.DiagnoseErrorDialogRunnable;
import com.galnotra.sdk.DiagnoseFetchRunnable;
import com.galnotra.sdk.DiagnosePassCallback;
import com.galnotra.sdk.DiagnoseProgressRunnable;
import com.galnotra.sdk.DiagnoseReportCallback;
import com.galnotra.sdk.DiagnoseSerialErrorRunnable;
import com.galnotra.sdk.DiagnoseStartCallback;
import com.galnotra.sdk.NetworkDiagnose;
import com.galnotra.sdk.R;
import com.galnotra.sdk.SdkConstants;
import com.galnotra.sdk.SdkRuntime;
import com.galnotra.sdk.ShowDiagnoseTabRunnable;
import com.lilithclient.base.prots.IProgress;

import java.util.HashMap;
import java.util.Map;

/**
 * The network diagnose page. On start it fetches the latest config from the CDN and diagnoses with
 * it (the default config when the fetch fails); a pass code entered on the page fetches and runs
 * that code's config instead. The result is uploaded and its order number shown.
 */
public class NetworkDiagnoseActivity extends Activity {
    /**
     * Volatile because it is written and read from different threads; it is only accessed through
     * setState and getState.
     */
    private volatile int state;
    /**
     * Set by startDiagnose and read at upload time in onComplete, possibly on another thread.
     */
    private volatile String tag;

    private View loadingView;
    private EditText passView;
    private TextView progressTipView;
    private ProgressBar progressBar;
    private TextView failNumberView;
    private TextView orderNumberView;
    /**
     * Keyed by layout id, each mapping to the view with that same id; ShowDiagnoseTabRunnable is
     * given one of these ids.
     */
    private final Map<Integer, View> tabViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_network_diagnose);
        loadingView = findViewById(R.id.view_diagnose_loading);
        passView = findViewById(R.id.et_diagnose_pass);
        progressTipView = findViewById(R.id.tv_diagnose_progress_tip);
        progressBar = findViewById(R.id.pb_diagnose_progress);
        failNumberView = findViewById(R.id.tv_diagnose_fail_number);
        orderNumberView = findViewById(R.id.tv_diagnose_order_number);
        tabViews.put(R.id.layout_diagnose_progress, findViewById(R.id.layout_diagnose_progress));
        tabViews.put(R.id.layout_diagnose_result, findViewById(R.id.layout_diagnose_result));

        // The trimmed code becomes the fetch path, so "ab12 " gives "/ab12.json"; an empty field
        // gives "/.json".
        findViewById(R.id.btn_diagnose_pass).setOnClickListener(v -> {
            String code = passView.getText().toString().trim();
            loadingView.setVisibility(View.VISIBLE);
            fetch("/" + code + ".json", new DiagnosePassCallback(this, code));
        });

        // The start fetch shows the loading view first; dismissLoading hides it again.
        loadingView.setVisibility(View.VISIBLE);
        fetch(SdkConstants.ApiConstants.sdkLatestPath, new DiagnoseStartCallback(this));
    }

    /**
     * Keeps the network request off the UI thread; the callback runs wherever the runnable calls
     * it.
     */
    private void fetch(String path, DiagnoseCallback callback) {
        SdkRuntime.getInstance().getExecutor().getPrimaryPool().execute(new DiagnoseFetchRunnable(this, path, callback));
    }

    public void dismissLoading() {
        // Posting lets callbacks on pool threads call this.
        runOnUiThread(() -> loadingView.setVisibility(View.GONE));
    }

    /**
     * Runs the diagnose with the fetched config, or the default config when there is none. tag
     * names the run in the upload and the broadcasts.
     */
    public static void startDiagnose(NetworkDiagnoseActivity activity, String resp, String tag) {
        // The tag is stored before the diagnose starts, so the upload in onComplete names the
        // right run.
        activity.tag = tag;
        activity.runOnUiThread(new ShowDiagnoseTabRunnable(activity, R.id.layout_diagnose_progress));
        // A null resp means no fetched config, so the default config is used.
        String config = resp != null ? resp : NetworkDiagnose.getInstance().getDefaultDiagnoseConfig(activity);
        // The inner listener is bound to this activity through activity.new.
        NetworkDiagnose.getInstance().diagnoseLocal(activity, config, activity.new DiagnoseProgressListener());
    }

    public static void setState(NetworkDiagnoseActivity activity, int state) {
        activity.state = state;
    }

    public static int getState(NetworkDiagnoseActivity activity) {
        return activity.state;
    }

    public static void updateProgress(NetworkDiagnoseActivity activity, int progress) {
        activity.runOnUiThread(new DiagnoseProgressRunnable(activity, progress));
    }

    public static void showErrorDialog(NetworkDiagnoseActivity activity, String message) {
        activity.runOnUiThread(new DiagnoseErrorDialogRunnable(activity, message));
    }

    public static TextView getProgressTipView(NetworkDiagnoseActivity activity) {
        return activity.progressTipView;
    }

    public static ProgressBar getProgressBar(NetworkDiagnoseActivity activity) {
        return activity.progressBar;
    }

    public static TextView getFailNumberView(NetworkDiagnoseActivity activity) {
        return activity.failNumberView;
    }

    public static TextView getOrderNumberView(NetworkDiagnoseActivity activity) {
        return activity.orderNumberView;
    }

    public static String getTag(NetworkDiagnoseActivity activity) {
        return activity.tag;
    }

    public static Map<Integer, View> getTabViews(NetworkDiagnoseActivity activity) {
        return activity.tabViews;
    }

    /**
     * onSuccess gets the fetched body and onError the HTTP status code.
     */
    public interface DiagnoseCallback {
        void onSuccess(String resp);

        void onError(int statusCode);
    }

    /**
     * Shows the diagnose's progress and errors on the page, then uploads the result.
     */
    public class DiagnoseProgressListener implements IProgress {
        /**
         * Exposes the outer activity to DiagnoseSerialErrorRunnable and DiagnoseReportCallback,
         * which are handed the listener and not the activity.
         */
        public final NetworkDiagnoseActivity activity = NetworkDiagnoseActivity.this;

        @Override
        public void onProgress(int progress) {
            updateProgress(activity, progress);
        }

        @Override
        public void onError(int code, String message) {
            // Errors are posted to the UI thread because they can arrive from the diagnose's own
            // thread.
            activity.runOnUiThread(new DiagnoseSerialErrorRunnable(this, code, message));
        }

        @Override
        public void onComplete(Object result) {
            // The order number is built once, so the same value is uploaded and given to
            // DiagnoseReportCallback with the response text.
            String orderNo = NetworkDiagnose.getInstance().buildReportId(activity);
            String diagnoseResponse = result.toString();
            // The result tab is shown before the upload finishes; the callback fills it in later.
            activity.runOnUiThread(new ShowDiagnoseTabRunnable(activity, R.id.layout_diagnose_result));
            NetworkDiagnose.getInstance().uploadLogWithCallback(orderNo, diagnoseResponse, activity.tag,
                    new DiagnoseReportCallback(this, orderNo, diagnoseResponse));
        }
    }
}
