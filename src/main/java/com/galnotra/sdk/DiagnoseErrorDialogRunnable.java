/*
 * Shows a diagnose error on the UI thread. The loading indicator is hidden first, then a message
 * dialog appears with a single confirm button.
 */
package com.galnotra.sdk;

import android.app.AlertDialog;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;

public class DiagnoseErrorDialogRunnable implements Runnable {
    final NetworkDiagnoseActivity activity;
    final String message;

    public DiagnoseErrorDialogRunnable(NetworkDiagnoseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        this.activity.dismissLoading();

        // Not cancelable, and with outside touches also disabled below, only the button can close
        // the dialog.
        AlertDialog dialog = DialogUtils.createDialogBuilder(this.activity).setCancelable(
                false
        ).setMessage(
                this.message
        ).setNegativeButton(
                this.activity.getResources().getString(R.string.lilith_sdk_confirm),
                new DismissDialogClickListener(this)
        ).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
