/*
 * Main-thread step that turns a DiagnoseThread result into a short localized toast. It picks
 * success or fail text, and the abroad or domestic resource from the dialog's flag. It does
 * nothing if the dialog's context is gone.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.widget.Toast;

class DiagnoseResultRunnable implements Runnable {
    final DiagnoseThread thread;
    final boolean success;

    DiagnoseResultRunnable(DiagnoseThread thread, boolean success) {
        this.thread = thread;
        this.success = success;
    }

    @Override
    public void run() {
        Context context = thread.dia.getContext();
        if (context != null) {
            ToastHelper.makeText(context, success ? DialogUtils.getLocalizedString(context, thread.dia.abroad,
                    "lilith_sdk_abroad_diagnose_success", "lilith_sdk_domestic_diagnose_success")
                    : DialogUtils.getLocalizedString(context, thread.dia.abroad,
                    "lilith_sdk_abroad_diagnose_fail", "lilith_sdk_domestic_diagnose_fail"), Toast.LENGTH_SHORT).show();
        }
    }
}
