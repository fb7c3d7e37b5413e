/*
 * Wraps one Toast built once in makeText; show displays that same toast.
 */
package com.galnotra.sdk;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast made on the calling (looper) thread.
 */
public class ToastHelper {
    private final Toast toast;

    private ToastHelper(Toast toast) {
        this.toast = toast;
    }

    /**
     * Toast.makeText needs a thread with a Looper, which is why WelcomeManager posts to the main
     * looper first.
     */
    public static ToastHelper makeText(Context context, String text, int duration) {
        return new ToastHelper(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
