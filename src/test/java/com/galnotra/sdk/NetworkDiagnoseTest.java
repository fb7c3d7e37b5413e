/*
 * Tests the network diagnose flow: the prompt dialog, the diagnose page, pass codes that select
 * another host config, and diagnoses started from outside that report through broadcasts. @Before
 * has the test server serve HTTPS for cdn.example and records how many requests came before, so
 * that uploads reads only this test's diagnose uploads; @After stops that server. failUploads
 * makes a set number of uploads fail before letting later ones through, which lets tests count
 * retries.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.StandInServer;
import com.galnotra.sdk.stub.StandInServer.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class NetworkDiagnoseTest extends SdkTestBase {
    private static final String DIAG = "/gear/diag_test";
    /**
     * Two hosts: one the test server serves, and one that cannot be resolved, which the result
     * must report as "resolve failed".
     */
    private static final String CONFIG = "{\"hosts\":[\"cdn.example:443\",\"nohost.example:80\"]}";

    /**
     * Request count at the start of the test; uploads skips every request before this index.
     */
    private int seen;

    @Before
    public void serveCdn() throws Exception {
        server.serveHttps("cdn.example");
        seen = server.requests().size();
    }

    @After
    public void stopCdn() {
        server.stopHttps();
    }

    // The diagnose logs of source sent to the server in this test, those it refused included.
    private List<JSONObject> uploads(String source) throws Exception {
        List<JSONObject> logs = new ArrayList<>();
        List<StandInServer.Request> requests = server.requests();
        for (StandInServer.Request r : requests.subList(seen, requests.size())) {
            // Only requests to the diagnose path carry logs, and only the first entry of the logs
            // array is checked.
            JSONObject log = r.path.equals(DIAG) ? new JSONObject(r.body).getJSONArray("logs").getJSONObject(0) : null;
            if (log != null && log.getString("source").equals(source)) {
                logs.add(log);
            }
        }
        return logs;
    }

    // The first tries uploads fail with a 500, later ones reach the stand-in.
    private void failUploads(int tries) {
        // getAndDecrement returns the old count, so with tries = 1 the first upload gets a 500 and
        // every later one goes through.
        AtomicInteger left = new AtomicInteger(tries);
        // A one-slot array lets the lambda call the route that override returns, even though that
        // value exists only after the lambda is built.
        StandInServer.Route[] own = new StandInServer.Route[1];
        // Once the failures are used up, requests go to the route held in own[0].
        own[0] = override(DIAG, r -> left.getAndDecrement() > 0 ? new Reply(500, "down") : own[0].handle(r));
    }

    @Test
    public void dialogShowsUserAndConfirmOpensDiagnosePageAndBackKeyClosesIt() {
        // The saved user's uid must appear at the end of the dialog message, after the SDK
        // version.
        SdkRuntime.getInstance().getStore(0).saveUser(new User(4242L, "token", LoginType.TYPE_LILITH_LOGIN));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new DiagnoseDialog(game, true).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Run a network diagnose and send the result to support? SDK1.0.0(1) 4242",
                shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NetworkDiagnoseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("diagnosepage", started.getStringExtra("page"));
        assertFalse(dialog.isShowing());

        // Closed with the back key, it can be shown again.
        new DiagnoseDialog(game, true).show();
        AlertDialog backed = ShadowAlertDialog.getLatestAlertDialog();
        backed.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        new DiagnoseDialog(game, true).show();
        // A different dialog object shows that the back key closed the earlier dialog and allowed
        // a new one to be shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != backed);
    }

    @Test
    public void pageRunsCdnConfigAndShowsOrderNumber() throws Exception {
        NetworkDiagnoseActivity page = Robolectric.buildActivity(NetworkDiagnoseActivity.class).setup().get();
        assertNull(page.getActionBar());
        TextView order = page.findViewById(R.id.tv_diagnose_order_number);
        // The test waits until the order number text is set before checking the result.
        waitFor(() -> order.getText().length() > 0);

        // The page fetches its host config from cdn.example.
        assertEquals("cdn.example", server.last("/sdk_latest.json").host);
        JSONObject log = uploads("sdk_latest").get(0);
        // The order number shown is the report id of the upload, and that id contains the app id
        // 1001.
        assertEquals("(Order number:" + log.getString("report_id") + ")", order.getText().toString());
        assertTrue(log.getString("report_id").contains("1001"));
        assertEquals("false", log.getString("is_debug"));
        JSONObject hosts = new JSONObject(log.getString("result"));
        assertTrue(hosts.getJSONArray("hosts").getJSONObject(0).has("connect_ms"));
        assertEquals("resolve failed", hosts.getJSONArray("hosts").getJSONObject(1).getString("error"));
        assertEquals("Diagnosing the network… 100%",
                ((TextView) page.findViewById(R.id.tv_diagnose_progress_tip)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.view_diagnose_loading).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_diagnose_result).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_diagnose_progress).getVisibility());
        assertEquals(3, NetworkDiagnoseActivity.getState(page));
    }

    @Test
    public void passCodeRunsItsConfigElseShowsErrorDialog() throws Exception {
        // broken.json answers 500, so the second pass code fails differently from an unknown one.
        server.route("/broken.json", r -> new Reply(500, "down"));
        NetworkDiagnoseActivity page = Robolectric.buildActivity(NetworkDiagnoseActivity.class).setup().get();
        TextView order = page.findViewById(R.id.tv_diagnose_order_number);
        waitFor(() -> order.getText().length() > 0);
        ((EditText) page.findViewById(R.id.et_diagnose_pass)).setText("team01");
        page.findViewById(R.id.btn_diagnose_pass).performClick();
        // A pass code is fetched as its own config file; team01's config lists one host, and its
        // upload uses the code as source.
        waitFor(() -> server.diagnoseReports().stream().anyMatch(l -> l.optString("source").equals("team01")));
        JSONObject log = server.diagnoseReports().stream().filter(l -> l.optString("source").equals("team01")).findFirst().get();
        waitFor(() -> order.getText().toString().equals("(Order number:" + log.optString("report_id") + ")"));
        assertEquals(1, new JSONObject(log.getString("result")).getJSONArray("hosts").length());

        // An unknown code and a failing fetch each show their own message; both files are
        // requested from the server, and the negative button closes the dialog.
        String[] expected = {"This pass code was not found.", "The pass code could not be checked. Please try again."};
        String[] codes = {"nosuch1", "broken"};
        for (int i = 0; i < codes.length; i++) {
            // Keeping the previous dialog lets the wait tell the new dialog apart from it.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) page.findViewById(R.id.et_diagnose_pass)).setText(codes[i]);
            page.findViewById(R.id.btn_diagnose_pass).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(expected[i], shadowOf(dialog).getMessage().toString());
            assertNotNull(server.last("/" + codes[i] + ".json"));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void outsideDiagnoseBroadcastsAndRetriesUploadOnce() throws Exception {
        List<Intent> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        // The receiver listens for both the outside action and the SDK action.
        IntentFilter filter = new IntentFilter(SdkConstants.SdkKeys.getOutsideName(app));
        filter.addAction(SdkConstants.SdkKeys.getSdkName(app));
        app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);

        // Only the first upload fails, so the diagnose must retry exactly once.
        failUploads(1);
        NetworkDiagnose.getInstance().diagnoseThirdParty(CONFIG, "game");
        // Broadcasts are tagged with the name passed in; type 43 ends the wait, and the other
        // listed types must also have been sent by then.
        waitFor(() -> types(got, "game").contains(43));
        assertTrue(types(got, "game").containsAll(List.of(1011, 44, 1012, 42, 1013)));
        List<JSONObject> logs = uploads("default_third");
        // Two uploads, the failed try and the retry, share one report id, with is_debug false on
        // the first and true on the second.
        assertEquals(2, logs.size());
        assertEquals("false", logs.get(0).getString("is_debug"));
        assertEquals("true", logs.get(1).getString("is_debug"));
        assertEquals(logs.get(0).getString("report_id"), logs.get(1).getString("report_id"));

        // Both tries fail: the error broadcast says so, with no third try.
        failUploads(2);
        // Diagnoses a single config url tagged "url"; its uploads use the file name team01 as
        // source.
        NetworkDiagnose.getInstance().diagnoseUrl("https://cdn.example/team01.json", "url");
        waitFor(() -> got.stream().anyMatch(i -> "reportFail".equals(i.getStringExtra("diagnose_error"))));
        // Both tries failed, yet there are exactly two uploads and no third.
        assertEquals(2, uploads("team01").size());
        assertTrue(types(got, "url").containsAll(List.of(1011, 1012)));
    }

    private static List<Integer> types(List<Intent> intents, String tag) {
        // Collects, in arrival order, the type extras of the intents whose diagnose_tag matches.
        List<Integer> types = new ArrayList<>();
        for (Intent i : intents) {
            if (tag.equals(i.getStringExtra("diagnose_tag"))) {
                types.add(i.getIntExtra("type", 0));
            }
        }
        return types;
    }
}
