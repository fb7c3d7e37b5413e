/*
 * Negative-button handler of the error dialog. It loads the switch-or-link activity class by name
 * and, if found, starts it with params_action_type 1 and finishes the host activity.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;
import android.content.Intent;

class SwitchOrLinkClickListener implements DialogInterface.OnClickListener {
    final FacebookDialogRunnable dialogTask;

    SwitchOrLinkClickListener(FacebookDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Class cls = null;
        try {
            // Loading by name makes the screen optional. When the class is absent, the stack trace
            // is printed and nothing else happens.
            cls = Class
                    .forName("com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (cls != null) {
            // start swtich or link activity
            Intent intent = new Intent(dialogTask.activity, cls);
            intent.putExtra(
                    "params_action_type",
                    1);
            dialogTask.activity.startActivity(intent);
            dialogTask.activity.finish();
        }
    }

}
