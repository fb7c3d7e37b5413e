/*
 * Key-value persistence contract, implemented by both the file-backed and the preference-backed
 * stores.
 */
package com.galnotra.sdk;

public interface Storage {
    <T> boolean put(String key, T value);
    <T> T get(String key, T defValue);
    boolean remove(String key);
    void clear();
    boolean contains(String key);
}
