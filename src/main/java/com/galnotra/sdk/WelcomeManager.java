/*
 * Each public method names an abroad and a domestic string resource, and show picks between them
 * by SdkRuntime.isAbroad, then shows a short toast.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Greets the user after a log-in, on the main thread.
 */
public class WelcomeManager {

    public void showWelcome() {
        show("lilith_sdk_abroad_welcome", "lilith_sdk_domestic_welcome");
    }

    public void showReturnWelcome() {
        show("lilith_sdk_abroad_welcome_back", "lilith_sdk_domestic_welcome_back");
    }

    private void show(final String abroadName, final String domesticName) {
        // Posting to the main looper lets callers on pool threads use this, as the toast needs a
        // looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the runnable runs, so it comes from the latest setUp.
                Context context = SdkRuntime.getInstance().getContext();
                ToastHelper.makeText(context, DialogUtils.getLocalizedString(context,
                        SdkRuntime.getInstance().isAbroad(), abroadName, domesticName), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
