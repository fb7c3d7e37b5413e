/*
 * Positive-button handler of the error dialog. It opens the server-supplied url in whatever app
 * handles ACTION_VIEW and then finishes the host activity.
 */
package com.galnotra.sdk;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final FacebookDialogRunnable dialogTask;

    OpenUrlClickListener(FacebookDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            if (dialogTask.url != null) {
                // If no app can open the link, startActivity throws before finish, so the activity
                // stays open and only a log line is written. Nothing happens when the url is null.
                try {
                    // open the link in browser
                    Uri uri = Uri.parse(dialogTask.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    dialogTask.activity.startActivity(intent);
                    dialogTask.activity.finish();
                } catch (ActivityNotFoundException e) {
                    Log.e("CommonWidgetUtils", "error = " + e.getMessage());
                }
            }
        }
    }
}
