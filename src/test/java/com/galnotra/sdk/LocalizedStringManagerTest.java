/*
 * Tests how LocalizedStringManager loads strings for a locale from the server and from a local
 * cache file. Before each test, and once in the middle of one, the singleton is cleared by
 * reflection. The next manager then starts empty, the way it would in a new process, and must rely
 * on the cache file. Loading runs in the background, so the tests poll getString until the
 * expected text appears.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;

import com.galnotra.sdk.stub.StandInServer.Reply;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class LocalizedStringManagerTest extends SdkTestBase {
    private static final String PREFIX = "/sdk/strings/";

    @Before
    public void newProcess() throws Exception {
        freshManager();
    }

    // Like a new process: the singleton made again on first use.
    private static void freshManager() throws Exception {
        // Clearing the static field named instance makes getInstance build a new manager; this
        // depends on that exact field name.
        Field instance = LocalizedStringManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static LocalizedStringManager manager() {
        // Built without a context and in DEBUG mode; the context is passed later to updateLocale.
        return LocalizedStringManager.getInstance(null, LocalizedStringManager.BuildMode.DEBUG);
    }

    @Test
    public void updateLocaleMergesRemoteOverLocalElseDigits() {
        LocalizedStringManager strings = manager();
        strings.updateLocale(app, Locale.US);
        // Waits until the fetched text for ids 1001 and 2001 is in; then 1002 must still resolve,
        // and an id with no string, such as 9999, comes back as its digits.
        waitFor(() -> "Got it".equals(strings.getString(1001))
                && "Server maintenance".equals(strings.getString(2001)));
        // In DEBUG mode the string file is fetched from the test strings host.
        assertEquals("strings-test.example", server.last(PREFIX + "en.json").host);
        assertEquals("Cancel", strings.getString(1002));
        assertEquals("9999", strings.getString(9999));
    }

    @Test
    public void noNewContentUsesCachedRemoteCopy() throws Exception {
        LocalizedStringManager first = manager();
        first.updateLocale(app, Locale.CHINA);
        File cache = new File(app.getFilesDir(), "strings_zh_CN.json");
        // Also waiting for a non-empty cache file guarantees that the second manager has a saved
        // copy to fall back on.
        waitFor(() -> "好的".equals(first.getString(1001)) && cache.length() > 0);

        // A 304 reply means nothing new, so the second manager must serve the strings from the
        // cached file.
        override(PREFIX + "zh_CN.json", request -> new Reply(304, ""));
        freshManager();
        LocalizedStringManager second = manager();
        second.updateLocale(app, Locale.CHINA);
        waitFor(() -> "好的".equals(second.getString(1001)));
        assertEquals("取消", second.getString(1002));
    }

    @Test
    public void onlyZhAndPtTagsCarryACountry() {
        LocalizedStringManager strings = manager();
        // Each row holds language, country and the expected file tag: zh and pt keep a country,
        // defaulting to CN and BR when none is given, while other languages drop the country.
        String[][] cases = {{"zh", "", "zh_CN"}, {"zh", "TW", "zh_TW"}, {"pt", "", "pt_BR"},
                {"pt", "PT", "pt_PT"}, {"en", "US", "en"}};
        for (String[] c : cases) {
            // The request count is noted first, so the path checked belongs to the request this
            // locale caused.
            int seen = server.requests().size();
            strings.updateLocale(app, new Locale(c[0], c[1]));
            waitFor(() -> server.requests().size() > seen);
            assertEquals(PREFIX + c[2] + ".json", server.requests().get(seen).path);
        }
    }
}
