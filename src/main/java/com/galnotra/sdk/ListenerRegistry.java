package com.galnotra.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told after a log-in, and those that settle pending purchases.
 */
public class ListenerRegistry {
    private final List<EventListener> loginListeners = new CopyOnWriteArrayList<EventListener>();
    private final List<EventListener> purchaseListeners = new CopyOnWriteArrayList<EventListener>();

    public List<EventListener> getLoginListeners() {
        return loginListeners;
    }

    public List<EventListener> getPurchaseListeners() {
        return purchaseListeners;
    }
}
