/*
 * Keeps items by integer id in two tiers. Items handed in through putItem are checked first by
 * getItem; other items are built on demand by the subclass through createItem and cached after the
 * first request. Both maps are concurrent, and getItem and onDestroy also lock each map, so a lazy
 * build cannot overlap another build or a teardown. onDestroy passes the shutdown on to each
 * cached item that implements Lifecycle, then empties both tiers.
 */
package com.galnotra.sdk;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存使用通用接口
 */
public abstract class AbstractIdCache<T> implements Lifecycle {
    /**
     * Explicit entries. An id present here shadows any entry for the same id in loadedItems.
     */
    protected final Map<Integer, T> registeredItems = new ConcurrentHashMap();
    protected final Map<Integer, T> loadedItems = new ConcurrentHashMap();

    public void onCreate() {

    }

    public void onDestroy() {
        synchronized (registeredItems) {
            Set<Integer> ids = registeredItems.keySet();
            if (ids != null && !ids.isEmpty()) {
                int key;
                for (Iterator<Integer> iterator = ids.iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    T item = registeredItems.get(key);
                    if (item instanceof Lifecycle) {
                        Lifecycle lifecycle = (Lifecycle) item;
                        lifecycle.onDestroy();
                    }
                }
            }
            // Cleared only after every item has been told to shut down. An object held in both
            // maps gets onDestroy once per map.
            registeredItems.clear();
        }

        synchronized (loadedItems) {
            Set<Integer> ids = loadedItems.keySet();
            if (ids != null && !ids.isEmpty()) {
                int key;
                for (Iterator<Integer> iterator = ids.iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    T item = loadedItems.get(key);
                    if (item instanceof Lifecycle) {
                        Lifecycle lifecycle = (Lifecycle) item;
                        lifecycle.onDestroy();
                    }
                }
            }
            loadedItems.clear();
        }
    }

    /**
     * Example: after putItem(5, a), getItem(5) returns a without calling createItem. For an
     * unknown id 9, it calls createItem(9) once and keeps any non-null result for later calls.
     */
    public final T getItem(int id) {
        synchronized (registeredItems) {
            if (registeredItems.containsKey(id)) {
                T item = registeredItems.get(id);
                if (item != null) {
                    return item;
                }
            }
        }
        synchronized (loadedItems) {
            if (!loadedItems.containsKey(id)) {
                T item = createItem(id);
                // A null result is not stored, so the next request for this id calls createItem
                // again, and this call returns null.
                if (item != null) {
                    loadedItems.put(id, item);
                }
            }
        }

        return loadedItems.get(id);
    }

    /**
     * A second put for the same id replaces the earlier item without calling its onDestroy.
     */
    public final void putItem(int id, T item) {
        if (item != null) {
            registeredItems.put(id, item);
        }
    }

    /**
     * Runs while the loadedItems lock is held; may return null when there is no item for the id.
     */
    protected abstract T createItem(int id);
}
