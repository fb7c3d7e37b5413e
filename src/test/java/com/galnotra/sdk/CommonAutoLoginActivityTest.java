/*
 * Drives the auto-login activity under Robolectric after a @Before step registers an account, so
 * that store 0 already holds a user. Each test starts the activity with start(). It then either
 * waits for the activity to finish and checks the result intent through assertGaveUserBack, or
 * waits for the dialog it shows and clicks that dialog's first button. Server behaviour is set per
 * test: putLoginField adds a notice or upgrade field to the login reply, and override replaces the
 * version-check route. @After resets both login fields to null so that a dialog set up by one test
 * cannot appear in the next.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CommonAutoLoginActivityTest extends SdkTestBase {
    /**
     * Captured after registration; every result intent is checked against this user's uid, token
     * and login type.
     */
    private User user;

    // The earlier log-in: a game registered an account, so the SDK holds its user.
    @Before
    public void registerAccount() {
        new RegisterHandler().register("auto" + System.nanoTime(), "secret12", LoginType.TYPE_LILITH_LOGIN);
        // Registration completes asynchronously, so the step polls until store 0 holds a user
        // before reading it.
        waitFor(() -> SdkRuntime.getInstance().getStore(0).getUser() != null);
        user = SdkRuntime.getInstance().getStore(0).getUser();
    }

    @After
    public void clearLoginFields() {
        // Both fields go back to null after each test, so a notice or upgrade set up here cannot
        // show a dialog in a later test.
        server.putLoginField(ApiConstants.upgradeKey, null);
        server.putLoginField(ApiConstants.notifyKey, null);
    }

    private static CommonAutoLoginActivity start() {
        // setup() takes the activity through create, start and resume, so the auto-login starts
        // here; the activity must have no action bar.
        CommonAutoLoginActivity activity = Robolectric.buildActivity(CommonAutoLoginActivity.class).setup().get();
        assertNull(activity.getActionBar());
        return activity;
    }

    private long count(String path) {
        // Counts every request made so far to one path; a test compares the count before and after
        // a run to prove how many calls that run made.
        return server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private void assertGaveUserBack(CommonAutoLoginActivity activity) {
        // Waits for the activity to finish before reading its result, which must be RESULT_OK with
        // the uid, token and login type under the keys checked below.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(user.getAppUid(), data.getLongExtra("uid", 0));
        assertEquals(user.getAppToken(), data.getStringExtra("token"));
        assertEquals(LoginType.TYPE_LILITH_LOGIN, data.getSerializableExtra("login_type"));
    }

    private static BaseDialog shownDialog() {
        // Dialogs appear only after asynchronous server replies, so this polls until the latest
        // dialog is showing; the cast expects the SDK's own BaseDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString();
    }

    @Test
    public void logsInWithSavedAccountChecksVersionOnceAndGivesUserBack() {
        // Taken before start() so that the later check proves this single auto-login made exactly
        // one version request.
        long versionChecks = count(ApiConstants.versionPath);
        CommonAutoLoginActivity activity = start();
        assertGaveUserBack(activity);

        // The login request must send the saved uid as a string, together with the saved token.
        StandInServer.Request login = server.last(ApiConstants.loginPath);
        assertEquals(String.valueOf(user.getAppUid()), login.params.get("app_uid"));
        assertEquals(user.getAppToken(), login.params.get("app_token"));
        assertEquals(versionChecks + 1, count(ApiConstants.versionPath));
        assertEquals("1.0.0", server.last(ApiConstants.versionPath).params.get("sdk_version"));
        assertEquals(LoginType.TYPE_LILITH_LOGIN, SdkRuntime.getInstance().getStore(0).getUser().getLoginType());
        // With no notice or upgrade field in the reply, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedLoginShowsRetryDialogAndRetryLogsIn() {
        // Swapping in a token the server rejects makes the first login attempt fail.
        SdkRuntime.getInstance().getStore(0).saveUser(new User(user.getAppUid(), "stale-token", user.getLoginType()));
        CommonAutoLoginActivity activity = start();
        BaseDialog dialog = shownDialog();
        // The title is the failure format (abroad or domestic, chosen by the runtime flag), filled
        // with error code 102 and the server's message.
        assertEquals(String.format(DialogUtils.getLocalizedString(activity, SdkRuntime.getInstance().isAbroad(),
                "lilith_sdk_abroad_autologin_failed", "lilith_sdk_domestic_autologin_failed"), 102, "wrong account or password"), title(dialog));
        // After a failure the activity stays open and waits on the dialog instead of returning a
        // result.
        assertFalse(activity.isFinishing());

        // The valid user is restored before retry is clicked; the token check below proves that
        // the retry reads the saved user again.
        SdkRuntime.getInstance().getStore(0).saveUser(user);
        dialog.findViewById(R.id.btn_dialog_first).performClick();
        assertFalse(dialog.isShowing());
        assertGaveUserBack(activity);
        assertEquals(user.getAppToken(), server.last(ApiConstants.loginPath).params.get("app_token"));
    }

    @Test
    public void noticeWaitsForConfirmUpgradeOpensUrlAndFailedVersionCheckSkipsBoth() throws Exception {
        // A notice field in the login reply makes the activity show its message and hold back the
        // result until the notice is confirmed.
        server.putLoginField(ApiConstants.notifyKey, new JSONObject().put("msg", "Maintenance at 3:00"));
        CommonAutoLoginActivity noticed = start();
        BaseDialog notice = shownDialog();
        assertEquals("Maintenance at 3:00", title(notice));
        assertFalse(noticed.isFinishing());
        notice.findViewById(R.id.btn_dialog_first).performClick();
        assertFalse(notice.isShowing());
        assertGaveUserBack(noticed);

        String url = "https://store.example.test/game";
        // An upgrade field carries a message and a url; confirming opens the url with ACTION_VIEW
        // but leaves the dialog showing and the activity open, so the game cannot go on.
        server.putLoginField(ApiConstants.upgradeKey, new JSONObject().put("msg", "Please update").put("url", url));
        CommonAutoLoginActivity upgrading = start();
        BaseDialog upgrade = shownDialog();
        assertEquals("Please update", title(upgrade));
        upgrade.findViewById(R.id.btn_dialog_first).performClick();
        Intent view = shadowOf(upgrading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertTrue(upgrade.isShowing());
        assertFalse(upgrading.isFinishing());

        // When the version check answers 503, the upgrade field that is still set has no effect:
        // the activity returns the user, and the latest dialog is still the earlier upgrade
        // dialog.
        override(ApiConstants.versionPath, request -> new StandInServer.Reply(503, "down"));
        assertGaveUserBack(start());
        assertSame(upgrade, ShadowDialog.getLatestDialog());
    }
}
