package com.galnotra.sdk;

/**
 * A part that is started and stopped with the SDK.
 */
public interface Lifecycle {
    void onCreate();

    void onDestroy();
}
