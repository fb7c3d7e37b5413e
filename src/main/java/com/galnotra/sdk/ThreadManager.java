/*
 * Hands out the SDK's background executors, each created lazily on first request under the
 * object's lock. There are four HandlerThreads reached through Handlers, plus two thread pools. A
 * pool task that is rejected goes to a fifth, backup HandlerThread, where such tasks run one at a
 * time. onDestroy sets the destroyed flag, then quits every thread and shuts both pools down.
 */
package com.galnotra.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager implements Lifecycle {
    /**
     * These ids serve only as keys into threadNames.
     */
    private static final int THREAD_SUB = 0;
    private static final int THREAD_TIMER = 1;
    private static final int THREAD_HTTP = 2;
    private static final int THREAD_PROTO = 3;
    private static final int THREAD_BACKUP = 4;
    /**
     * Volatile so that rejection handling on pool threads sees a destroy made on another thread.
     */
    private volatile boolean destroyed = false;
    private HandlerThread subThread;
    private HandlerThread timerThread;
    private HandlerThread httpThread;
    private HandlerThread protoThread;
    private HandlerThread backupThread;
    private ThreadPoolExecutor primaryPool;
    private ThreadPoolExecutor secondaryPool;

    private static final Map<Integer, String> threadNames = new HashMap<Integer, String>();

    static {
        threadNames.put(THREAD_SUB, "acme_sdk_sub");
        threadNames.put(THREAD_TIMER, "acme_sdk_timer");
        threadNames.put(THREAD_HTTP, "acme_sdk_http");
        threadNames.put(THREAD_PROTO, "acme_sdk_proto");
        threadNames.put(THREAD_BACKUP, "acme_sdk_backup");
    }

    public void onCreate() {
        destroyed = false;
    }

    public void onDestroy() {
        // Set first, so tasks rejected during shutdown are dropped instead of being forwarded to
        // the backup thread.
        destroyed = true;

        if (subThread != null) {
            subThread.quit();
        }
        if (timerThread != null) {
            timerThread.quit();
        }
        if (httpThread != null) {
            httpThread.quit();
        }
        if (protoThread != null) {
            protoThread.quit();
        }
        if (primaryPool != null) {
            // shutdown lets running tasks finish but rejects new ones, and those go to the
            // rejection handler.
            primaryPool.shutdown();
        }
        if (secondaryPool != null) {
            secondaryPool.shutdown();
        }
        if (backupThread != null) {
            backupThread.quit();
        }
    }


    /**
     * Each call returns a new Handler, but every Handler it returns posts to the same single
     * thread.
     */
    public Handler getSubHandler() {
        synchronized (this) {
            if (subThread == null) {
                subThread = new HandlerThread(threadNames.get(THREAD_SUB));
                subThread.start();
            }
        }
        return new Handler(subThread.getLooper());
    }

    public HandlerThread getTimerThread() {
        synchronized (this) {
            if (timerThread == null) {
                timerThread = new HandlerThread(threadNames.get(THREAD_TIMER));
                timerThread.start();
            }

            return timerThread;
        }
    }

    /**
     * Shares the lazy creation and locking in getTimerThread.
     */
    public Handler getTimerHandler() {
        return new Handler(getTimerThread().getLooper());
    }

    public Handler getHttpHandler() {
        synchronized (this) {
            if (httpThread == null) {
                httpThread = new HandlerThread(threadNames.get(THREAD_HTTP));
                httpThread.start();
            }
        }
        return new Handler(httpThread.getLooper());
    }

    public Handler getProtoHandler() {
        synchronized (this) {
            if (protoThread == null) {
                protoThread = new HandlerThread(threadNames.get(THREAD_PROTO));
                protoThread.start();
            }
        }
        return new Handler(protoThread.getLooper());
    }

    private Handler getBackupHandler() {
        synchronized (this) {
            if (backupThread == null) {
                backupThread = new HandlerThread(threadNames.get(THREAD_BACKUP));
                backupThread.start();
            }
        }
        return new Handler(backupThread.getLooper());
    }

    public ThreadPoolExecutor getPrimaryPool() {
        synchronized (this) {
            if (primaryPool == null) {
                // A SynchronousQueue holds no tasks. A new task starts a thread while fewer than 2
                // are running, otherwise goes to an idle thread or a new one up to 6. The seventh
                // task at once, with six busy, is rejected. Threads above the 2 core threads end
                // after 60 idle seconds.
                primaryPool = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new SynchronousQueue(), new FallbackRejectionHandler());
            }

            return primaryPool;
        }
    }

    public ThreadPoolExecutor getSecondaryPool() {
        synchronized (this) {
            if (secondaryPool == null) {
                // With no core threads, this pool shrinks to zero threads after 60 idle seconds; a
                // third task at once while two are busy is rejected.
                secondaryPool = new ThreadPoolExecutor(0, 2, 60, TimeUnit.SECONDS, new SynchronousQueue(), new FallbackRejectionHandler());
            }

            return secondaryPool;
        }
    }

    class FallbackRejectionHandler implements RejectedExecutionHandler {
        private FallbackRejectionHandler() {
        }

        /**
         * After onDestroy a rejected task is dropped without running and without an exception to
         * the caller.
         */
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            if (!destroyed) {
                Handler handler = getBackupHandler();
                if (handler != null) {
                    // The backup thread runs forwarded tasks one at a time, in the order they were
                    // posted.
                    handler.post(runnable);
                }
            }
        }
    }
}
