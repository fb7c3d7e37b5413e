/*
 * Handles the confirm button of the activation-code dialog. A code that passes
 * DialogUtils.isValidActivateCode is saved under "activate_code" in store 0 and the choice is
 * forwarded to the dialog's callback. Otherwise the user gets a short localized format-error toast
 * and the dialog stays open.
 */
package com.galnotra.sdk;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

class ActivateCodeConfirmListener implements BaseDialog.ChoiceDialogListener {
    final ActivateCodeDialog dialog;

    ActivateCodeConfirmListener(ActivateCodeDialog activateCodeDialog) {
        dialog = activateCodeDialog;
    }

    @Override
    public void onChoice(BaseDialog curDialog, int which) {
        EditText codeView = dialog.findViewById(R.id.acti_code_text);
        // If the input view is missing from the layout, the press does nothing at all.
        if (codeView != null) {
            Editable text = codeView.getText();

            SettingsStore settings = SdkRuntime.getInstance().getStore(0);
            if (text != null) {
                String code = text.toString();
                if (DialogUtils.isValidActivateCode(code)) {
                    // Saved before the callback runs, so the callback can read the code back from
                    // the store.
                    settings.putString("activate_code", code);
                    if (dialog.callback != null) {
                        dialog.callback.onChoice(curDialog, which);
                    }
                    // The dialog is not dismissed here; closing it is left to the callback.
                    return;
                }
            }

            //格式不符
            ToastHelper toast = ToastHelper.makeText(
                    dialog.getContext(),
                    DialogUtils.getLocalizedString(
                            dialog.getContext(),
                            SdkRuntime.getInstance().isAbroad(),
                            "lilith_sdk_abroad_err_acti_code_format",
                            "lilith_sdk_domestic_err_acti_code_format"
                    ),
                    Toast.LENGTH_SHORT
            );
            toast.show();
        }
    }
}
