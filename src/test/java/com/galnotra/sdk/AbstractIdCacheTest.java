/*
 * Tests AbstractIdCache through an anonymous subclass whose createItem records each id it is asked
 * for and returns null for id 3. Item is a Lifecycle that flags onDestroy, so the test can check
 * which items the cache destroyed.
 */
package com.galnotra.sdk;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AbstractIdCacheTest {
    static class Item implements Lifecycle {
        boolean destroyed;
        public void onCreate() { }
        public void onDestroy() { destroyed = true; }
    }

    // A put item hides the created one; created items are cached, null ones retried; onDestroy destroys both kinds.
    @Test public void registeredWinsCreatedCachedAndDestroyed() {
        List<Integer> created = new ArrayList<>();
        AbstractIdCache<Item> cache = new AbstractIdCache<Item>() {
            protected Item createItem(int id) { created.add(id); return id == 3 ? null : new Item(); }
        };
        // loaded is created for id 1 before reg is put, so the cache holds both, and both must be
        // destroyed even though getItem(1) returns only reg.
        Item loaded = cache.getItem(1), reg = new Item();
        cache.putItem(1, reg);
        assertSame(reg, cache.getItem(1));
        Item two = cache.getItem(2);
        assertSame(two, cache.getItem(2));
        assertNull(cache.getItem(3));
        assertNull(cache.getItem(3));
        assertEquals(Arrays.asList(1, 2, 3, 3), created);
        cache.onDestroy();
        assertTrue(loaded.destroyed && reg.destroyed && two.destroyed);
        // onDestroy also empties the cache, so id 2 is created again.
        assertNotSame(two, cache.getItem(2));
    }
}
