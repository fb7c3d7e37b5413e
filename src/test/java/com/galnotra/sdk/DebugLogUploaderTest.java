/*
 * Checks the debug-log upload sent by DebugLogUploader and the way CacheLogCollector gathers
 * cached log lines. upload() wraps each send in onCreate and onDestroy and runs sendDebugLog on a
 * CompletableFuture, polling until it completes. The first test reads the last body the test
 * server recorded. It splits that body's context into the device line, the diagnosis line, and the
 * cached and recorded log lines.
 */
package com.galnotra.sdk;

import static org.junit.Assert.*;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.stub.StandInServer;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.junit.Test;

public class DebugLogUploaderTest extends SdkTestBase {

    private static boolean upload(DebugLogUploader uploader) {
        uploader.onCreate();
        try {
            // sendDebugLog does network and diagnosis work, so it runs on the common pool while
            // waitFor polls; join rethrows any failure wrapped in a CompletionException.
            CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(uploader::sendDebugLog);
            waitFor(result::isDone);
            return result.join();
        } finally {
            // onDestroy runs even when the send throws, so every onCreate is paired with an
            // onDestroy.
            uploader.onDestroy();
        }
    }

    // One upload to the fallback host: device line, DNS and traceroute per address, cached lines,
    // recorded errors, with the common fields and the current app_uid.
    @Test public void sendDebugLogPostsFourSections() throws Exception {
        SdkRuntime.getInstance().getStore(0).saveUser(new User(4242, "token", LoginType.TYPE_LILITH_LOGIN));
        LogUtils.d("DebugLogTest", "cached line");
        LogUtils.re("DebugLogTest", "recorded error", new IllegalStateException("boom"));
        DebugLogUploader uploader = new DebugLogUploader();
        // An extra address to diagnose besides the SDK's own host; localhost must show up in the
        // DNS line as 127.0.0.1.
        uploader.addUrl(new URL("https://localhost"));
        assertTrue(upload(uploader));

        // The upload must go to the fallback host, not to the host the HTTP service uses.
        assertEquals(SdkConstants.ApiConstants.getFallbackHost(), server.last("/log/debug").host);
        List<JSONObject> reports = server.debugReports();
        JSONObject body = reports.get(reports.size() - 1);
        assertEquals("4242", body.getString("app_uid"));
        assertEquals("1001", body.getString("app_id"));
        // A limit of 3 keeps every later newline inside the third part, so parts[2] holds both the
        // cached section and the recorded section.
        String[] parts = body.getString("context").split("\n", 3);
        assertTrue(parts[0], parts[0].startsWith("android|" + DeviceUtils.getOSVersion() + "|"));
        assertTrue(parts[0], parts[0].endsWith("||"));
        String host = SdkRuntime.getInstance().getHttpService().getHost();
        assertTrue(parts[1], parts[1].startsWith("Diagnosing address https://" + host + "|"));
        assertTrue(parts[1], parts[1].contains("|Diagnosing address https://localhost|DNS looking up to https://localhost|127.0.0.1|"));
        assertTrue(parts[1], parts[1].contains("|tracerouting with excutable file to https://localhost|"));
        // The backward search starts one character before the end, which skips the trailing
        // newline; for "a|\nb|\n" cut is 2, giving cached "a|" and recorded "b|\n".
        int cut = parts[2].lastIndexOf('\n', parts[2].length() - 2);
        String cached = parts[2].substring(0, cut);
        String recorded = parts[2].substring(cut + 1);
        assertTrue(cached, cached.contains(" D/DebugLogTest: cached line|"));
        assertTrue(recorded, recorded.contains("\terror\tDebugLogTest: recorded error|java.lang.IllegalStateException: boom|"));
        assertTrue(recorded.endsWith("|\n"));
    }

    // Only a 2xx reply whose body is "success" counts.
    @Test public void sendDebugLogFalseWithoutSuccessReply() {
        // A 200 reply whose body is not "success" and a 500 reply whose body is "success" must
        // both count as failures.
        override("/log/debug", r -> new StandInServer.Reply(200, "failed"));
        assertFalse(upload(new DebugLogUploader()));
        override("/log/debug", r -> new StandInServer.Reply(500, "success"));
        assertFalse(upload(new DebugLogUploader()));
    }

    // With under 100 lines cached, the newest lines of the log file fill the gap, oldest first.
    @Test public void cachedLogsCapAt100AcrossCacheAndFiles() {
        // Logs at least 100 lines and keeps going until the in-memory cache has emptied, so all
        // lines written so far have left the cache.
        int n = 0;
        do {
            LogUtils.d("CapTest", "line " + n++);
        } while (n < 100 || !LogUtils.getCacheList().isEmpty());
        for (int i = 0; i < 30; i++) {
            LogUtils.d("CapTest", "line " + n++);
        }
        // Only 30 lines remain in the cache, so the collector must take the other 70 from the log
        // file.
        assertEquals(30, LogUtils.getCacheList().size());
        List<String> lines = new CacheLogCollector().readCachedLogs();
        assertEquals(100, lines.size());
        for (int i = 0; i < 100; i++) {
            assertTrue(lines.get(i), lines.get(i).endsWith("CapTest: line " + (n - 100 + i)));
        }
    }
}
