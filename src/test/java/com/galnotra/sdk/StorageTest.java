package com.galnotra.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    // Reading stops at the first empty line (lines joined), rewrite drops old text, remove needs the file;
    // each storage keeps to its own directory.
    @Test public void fileStorageStopsAtEmptyLineAndRemoveNeedsFile() {
        FileStorage s = new FileStorage(ctx, ctx.getFilesDir().getPath());
        assertTrue(s.put("k", "a\nb\n\nc"));
        assertEquals("ab", s.get("k", "d"));
        assertTrue(s.put("k", "\nx"));
        assertEquals("d", s.get("k", "d"));
        assertTrue(s.remove("k"));
        assertFalse(s.contains("k"));
        assertFalse(s.remove("k"));

        FileStorage cache = new FileStorage(ctx, ctx.getCacheDir().getPath());
        assertTrue(cache.put("k", "cached"));
        assertEquals("cached", cache.get("k", "d"));
        assertFalse(s.contains("k"));
    }

    // Each name is its own file; the getter follows defValue's type; unsupported values are not written;
    // async put/remove return false.
    @Test public void preferenceStorageTypeByDefValueAndAsyncFalse() {
        PreferenceStorage s = new PreferenceStorage(ctx, "core11");
        try {
            assertTrue(s.put("core11_n", 5));
            assertFalse(new PreferenceStorage(ctx, "core11_other").contains("core11_n"));
            assertEquals(5, (int) s.get("core11_n", 0));
            assertThrows(ClassCastException.class, () -> s.get("core11_n", 0L));
            assertFalse(s.put("core11_n", new Object()));
            assertEquals(5, (int) s.get("core11_n", 0));
            s.setApplyAsync(true);
            assertFalse(s.put("core11_n", 7L));
            assertEquals(7L, (long) s.get("core11_n", 0L));
            assertFalse(s.remove("core11_n"));
            assertFalse(s.contains("core11_n"));
        } finally {
            s.setApplyAsync(false);
            s.remove("core11_n");
        }
    }
}
