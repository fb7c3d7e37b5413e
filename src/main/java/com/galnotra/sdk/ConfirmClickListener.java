/*
 * Positive-button handler: dismisses the dialog and moves the shared state from shown back to
 * idle, then always starts the SDK's page-based network diagnosis on the current activity, even
 * when dialog is null.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final DiagnoseDialog dia;

    ConfirmClickListener(DiagnoseDialog dia) {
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

        LilithSDK.getInstance().startNetworkDiagnoseWithPage(LilithSDK.getInstance().getActivity(), "diagnosepage");
    }
}
