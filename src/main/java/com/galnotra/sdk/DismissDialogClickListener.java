/*
 * Closes the dialog whose button was pressed. A null dialog is skipped, and the button value is
 * ignored.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final DiagnoseErrorDialogRunnable owner;

    DismissDialogClickListener(DiagnoseErrorDialogRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
