/*
 * Negative-button handler: dismisses the dialog and moves the shared state from shown back to
 * idle, leaving running untouched. Nothing happens when dialog is null.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DiagnoseDialog dia;

    DismissClickListener(DiagnoseDialog dia) {
        this.dia = dia;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            // 已显示 -> 空闲
            if (DiagnoseDialog.state == DiagnoseDialog.STATE_SHOWN) {
                DiagnoseDialog.state = DiagnoseDialog.STATE_IDLE;
            }
        }
    }
}
