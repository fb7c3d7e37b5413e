/*
 * Wraps an Android dialog that offers the user a network diagnosis. Confirm, cancel and back move
 * the shared static state, and confirm also starts the SDK's page diagnosis. startDiagnose shows a
 * toast and launches a DiagnoseThread, which calls runDiagnose off the main thread and posts the
 * result toast back. Only the application context is kept, held weakly, for those toasts.
 */
package com.galnotra.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * state is static and shared by every instance: 0 idle, 1 shown, 2 running. show() acts only from
 * idle. The buttons and the back key move shown back to idle, and DiagnoseThread sets running and
 * then idle.
 */
public class DiagnoseDialog {
    static final int STATE_IDLE = 0;
    static final int STATE_SHOWN = 1;
    static final int STATE_RUNNING = 2;

    static int state;

    private Dialog dialog;
    boolean abroad = true;

    /**
     * Held weakly; getContext returns null once the reference is cleared.
     */
    private WeakReference<Context> contextRef = null;

    public DiagnoseDialog(Context context, boolean abroad) {
        contextRef = new WeakReference<>(context.getApplicationContext());

        this.abroad = abroad;

        User currentUser =
                LilithSDK.getInstance().queryCurrentUser();

        // The uid follows the SDK version in the message. With no user, tips stays empty and the
        // message ends in a space, as in "<content> SDK<name>(<code>) ".
        String tips = "";
        if (currentUser != null) {
            tips = tips + currentUser.getAppUid();
        }

        dialog = DialogUtils.createDialogBuilder(context)
                .setCancelable(true)
                .setMessage(String.format(Locale.ENGLISH, "%s SDK%s(%d) %s",
                        DialogUtils.getLocalizedString(context, abroad,
                                "lilith_sdk_abroad_diagnose_dialog_content", "lilith_sdk_domestic_diagnose_dialog_content"),
                        AppUtils.getSDKVersionName(context),
                        AppUtils.getSDKVersionCode(context),
                        tips))
                .setPositiveButton(DialogUtils.getLocalizedString(context, abroad,
                        "lilith_sdk_abroad_common_confirm", "lilith_sdk_domestic_quit_confirm"),
                        new ConfirmClickListener(this))
                .setNegativeButton(DialogUtils.getLocalizedString(context, abroad,
                        "lilith_sdk_abroad_common_cancel", "lilith_sdk_domestic_quit_cancel"),
                        new DismissClickListener(this))
                .setOnCancelListener(d -> {
                    if (state == STATE_SHOWN) {
                        state = STATE_IDLE;
                    }
                })
                .create();

        DialogUtils.applyDialogStyle(dialog, null);
    }

    /**
     * Does nothing while a run is in progress. Otherwise it shows a start toast (skipped when the
     * context is gone) and starts a new DiagnoseThread.
     */
    private void startDiagnose() {
        if (state == STATE_RUNNING) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            ToastHelper.makeText(context, DialogUtils.getLocalizedString(context, abroad,
                    "lilith_sdk_abroad_diagnose_start", "lilith_sdk_domestic_diagnose_start"), Toast.LENGTH_SHORT)
                    .show();
        }

        new DiagnoseThread(this).start();
    }

    /**
     * The base version reports failure, so a DiagnoseThread on a plain DiagnoseDialog always ends
     * with the fail toast.
     */
    protected boolean runDiagnose() {
        return false;
    }

    /**
     * Acts only from idle, so calling show while the dialog is shown or a run is active is
     * ignored.
     */
    public void show() {
        if (state == STATE_IDLE) {
            dialog.show();
            state = STATE_SHOWN;
        }
    }

    final Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }
}
