package com.galnotra.sdk;

/**
 * Told of an SDK event by name, e.g. "doAfterLogin".
 */
public interface EventListener {
    void onEvent(String event);
}
