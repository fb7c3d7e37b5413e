/*
 * The retry button of the auto-login dialog: it closes the dialog and starts the auto-login again
 * with a null argument, whichever button value arrives.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;

public class AutoLoginRetryListener implements BaseDialog.ChoiceDialogListener {
    final CommonAutoLoginActivity activity;

    public AutoLoginRetryListener(CommonAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(BaseDialog dialog, int which) {
        dialog.dismiss();
        this.activity.startAutoLogin(null);
    }
}
