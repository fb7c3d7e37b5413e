/*
 * The proceed button of a login dialog: it dismisses the dialog when one is given, then completes
 * the login with the result captured at construction, whichever button value arrives.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;

public class LoginDialogProceedListener implements BaseDialog.ChoiceDialogListener {
    final CommonAutoLoginActivity activity;
    final LoginResult result;

    public LoginDialogProceedListener(CommonAutoLoginActivity activity, LoginResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onChoice(BaseDialog dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CommonAutoLoginActivity.completeLogin(this.activity, result);
    }
}
