package com.galnotra.sdk;

import android.content.Intent;

import com.galnotra.sdk.base.activity.NormalWebActivity;

/**
 * Opens the dialog's activateUrl in NormalWebActivity, where a code can be had. The dialog stays
 * open for the code to be entered.
 */
class ActivateCodeAcquireListener implements BaseDialog.ChoiceDialogListener {
    final ActivateCodeDialog dialog;

    ActivateCodeAcquireListener(ActivateCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChoice(BaseDialog curDialog, int which) {
        Intent intent = new Intent(dialog.getContext(), NormalWebActivity.class);
        intent.putExtra("url", dialog.activateUrl);
        dialog.getContext().startActivity(intent);
    }
}
