package com.galnotra.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Runs a request task on the SDK's pool, off the calling thread.
 */
public class RequestRunner {

    public static void execute(Map params, Context context, Runnable task) {
        SdkRuntime.getInstance().getExecutor().getPrimaryPool().execute(task);
    }
}
