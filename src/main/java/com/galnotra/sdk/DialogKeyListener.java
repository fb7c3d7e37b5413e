/*
 * Handles the back key on the error dialog built by FacebookDialogRunnable: it dismisses the
 * dialog, reports the login as failed with the data kept in that runnable, and finishes the
 * activity.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final FacebookDialogRunnable dialogTask;

    DialogKeyListener(FacebookDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
        // Acting only on ACTION_UP runs this once per press, since both the down and the up event
        // arrive here.
        if (code == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // if cancel by back key, treat as login failed
            dialogTask.loginHandler.notifyResult(dialogTask.actionType, false, dialogTask.errorCode, dialogTask.params, dialogTask.response);
            dialogTask.activity.finish();
        }
        // Returning false leaves the key event unconsumed, even after handling the back press.
        return false;
    }
}
