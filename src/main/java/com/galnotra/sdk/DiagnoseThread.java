/*
 * Background thread for one diagnosis: marks the shared state running, calls the dialog's
 * runDiagnose, posts the result to the main looper, and always resets to idle. An exception from
 * runDiagnose skips the post.
 */
package com.galnotra.sdk;

import android.os.Handler;
import android.os.Looper;

class DiagnoseThread extends Thread {

    final DiagnoseDialog dia;

    DiagnoseThread(DiagnoseDialog dia) {
        this.dia = dia;
    }

    @Override
    public void run() {
        // 运行中
        DiagnoseDialog.state = DiagnoseDialog.STATE_RUNNING;
        try {
            boolean success = dia.runDiagnose();
            new Handler(Looper.getMainLooper()).post(new DiagnoseResultRunnable(this, success));
        } finally {
            // 空闲
            DiagnoseDialog.state = DiagnoseDialog.STATE_IDLE;
        }
    }
}
