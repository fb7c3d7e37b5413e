/*
 * Tests ThreadManager's handling of rejected tasks on the secondary pool and of tasks sent after
 * shutdown on the primary pool. Latches let the test wait for events rather than sleep, except for
 * the final 500 ms check.
 */
package com.galnotra.sdk;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {
    // A task the full pool rejects runs on the backup thread; after onDestroy it is dropped.
    @Test public void rejectedTaskGoesToBackupThreadUntilDestroyed() throws Exception {
        ThreadManager tm = new ThreadManager();
        ThreadPoolExecutor pool = tm.getSecondaryPool();
        CountDownLatch busy = new CountDownLatch(2), release = new CountDownLatch(1), done = new CountDownLatch(1);
        String[] ranOn = new String[1];
        try {
            // Two tasks blocked on release occupy the secondary pool, which the test treats as
            // full, so the third task is rejected.
            for (int i = 0; i < 2; i++) pool.execute(() -> { busy.countDown(); try { release.await(); } catch (InterruptedException e) { } });
            assertTrue(busy.await(5, SECONDS));
            pool.execute(() -> { ranOn[0] = Thread.currentThread().getName(); done.countDown(); });
            assertTrue(done.await(5, SECONDS));
            assertEquals("acme_sdk_backup", ranOn[0]);
        } finally {
            // Release comes before onDestroy so the blocked workers can finish.
            release.countDown();
            tm.onDestroy();
        }

        ThreadManager fresh = new ThreadManager();
        ThreadPoolExecutor shut = fresh.getPrimaryPool();
        fresh.onDestroy();
        CountDownLatch dropped = new CountDownLatch(1);
        // After onDestroy, execute does not throw, and the task never runs.
        shut.execute(dropped::countDown);
        assertFalse(dropped.await(500, TimeUnit.MILLISECONDS));
    }
}
