/*
 * Tests LoginHandler.requestLogin against the test server. @Before registers an account, clears
 * store 0 so that no user is logged in, and waits for the region broadcast that registration
 * causes before clearing broadcasts. It then adds login and purchase listeners that record their
 * events in order. logIn builds the parameter map, and results holds what the handler reports as
 * arrays whose first three items are checked as type, success and error code. The strategy stays
 * null unless a test sets one; liveStrategy ties it to a real activity so that dialogs and toasts
 * can show.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginHandlerTest extends SdkTestBase {
    private final LoginHandler handler = new LoginHandler();
    private final List<Object[]> results = results(handler);
    private final List<String> events = new ArrayList<>();
    private final String account = "login" + System.nanoTime();
    private User registered;
    private BaseLoginStrategy strategy;

    @Before
    public void signUpAndOut() {
        registered = signUp(account, "secret12");
        SdkRuntime.getInstance().getStore(0).clear();
        waitFor(() -> !regions().isEmpty());
        shadowOf(app).clearBroadcastIntents();
        SdkRuntime.getInstance().getListenerRegistry().getLoginListeners().add(events::add);
        SdkRuntime.getInstance().getListenerRegistry().getPurchaseListeners().add(events::add);
    }

    private void logIn(String... params) {
        // Map.of gives an immutable map, so its defaults are copied into a HashMap; the name/value
        // pairs passed in then add keys or replace the defaults.
        Map<String, String> map = new HashMap<>(Map.of("type", "1", "auth_type", "0"));
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        handler.requestLogin(map, null, strategy);
    }

    private void logIn(String pass) {
        // The password is sent only as a digest of itself joined with a fixed suffix.
        logIn("player_id", account, "pass", StringHelper.digest(pass + "PassHandler"));
    }

    private Object[] result() {
        waitFor(() -> !results.isEmpty());
        // Idling the main looper runs posted work, such as toasts and listener calls, before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(0);
    }

    private List<String> regions() {
        // Keeps the region extra of every broadcast whose type extra is 7, in the order the
        // broadcasts were sent.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> i.getIntExtra("type", 0) == 7)
                .map(i -> i.getStringExtra("region")).collect(Collectors.toList());
    }

    private Activity liveStrategy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A strategy backed by a live activity lets dialogs and toasts appear during the login.
        strategy = new BaseLoginStrategy(activity);
        return activity;
    }

    @Test
    public void logInStoresUserAndRecordTellsListenersAndReportsSuccess() throws Exception {
        logIn("secret12");
        Object[] result = result();
        assertEquals(List.of(1, true, 0), Arrays.asList(result).subList(0, 3));
        User user = LilithSDK.getInstance().queryCurrentUser();
        assertEquals(registered.getAppUid(), user.getAppUid());
        assertEquals(registered.getAppToken(), user.getAppToken());
        assertEquals(LoginType.TYPE_LILITH_LOGIN, user.getLoginType());
        // Only the account just used is listed as bound, with the player id as its bound_id.
        assertEquals(Map.of(LoginType.TYPE_LILITH_LOGIN, Map.of("bound_id", account)), user.userInfo.getBoundLoginTypes());
        JSONObject reply = (JSONObject) result[4];
        JSONObject record = SdkRuntime.getInstance().getAccountStore(0).getRecord(user.getAppUid());
        assertEquals(user.getAppToken(), record.getString("app_token"));
        assertEquals(reply.getLong("uid"), record.getLong("uid"));
        assertEquals(reply.getString("access_token"), record.getString("access_token"));
        assertEquals(user.getAppUid(), app.getSharedPreferences(SdkConstants.PrefKeys.lastLoginAccountKey, 0).getLong("last_login_ID", 0));
        // The login listener fires before the purchase listener, and each fires exactly once.
        assertEquals(List.of("doAfterLogin", "reConsumePurchased"), events);
        assertEquals(app.getString(R.string.lilith_sdk_domestic_welcome_back), ShadowToast.getTextOfLatestToast());
        // The region broadcast arrives asynchronously, so the test waits for it before checking
        // it.
        waitFor(() -> !regions().isEmpty());
        assertEquals(List.of("US"), regions());
    }

    @Test
    public void strategyTakingOverFinishesThroughItsCallback() throws Exception {
        Object[] handedOver = new Object[2];
        // Returning true from executeAfterLogin means the strategy takes over: nothing is reported
        // or stored until the strategy calls the callback it was given.
        strategy = new BaseLoginStrategy(null) {
            @Override
            public boolean executeAfterLogin(User user, JSONObject response, AfterLoginCallback callback) {
                handedOver[0] = user;
                handedOver[1] = callback;
                return true;
            }
        };
        logIn("app_uid", "" + registered.getAppUid(), "app_token", registered.getAppToken());
        waitFor(() -> handedOver[1] != null);
        // Before the callback runs, the handler has reported nothing and no user is current.
        assertTrue(results.isEmpty());
        assertNull(LilithSDK.getInstance().queryCurrentUser());
        Bundle bundle = new Bundle();
        // The third-party info passed in the bundle must end up in the account record under
        // third_party.
        bundle.putSerializable("ThirdPartyInfo", new ThirdPartyInfo(registered.getAppUid(), LoginType.TYPE_FACEBOOK_LOGIN, "fb1", "fbToken"));
        ((BaseLoginStrategy.AfterLoginCallback) handedOver[1]).onComplete(true, (User) handedOver[0], bundle);
        assertEquals(true, result()[1]);
        assertEquals(handedOver[0], LilithSDK.getInstance().queryCurrentUser());
        JSONObject record = SdkRuntime.getInstance().getAccountStore(0).getRecord(registered.getAppUid());
        assertEquals("fb1", record.getJSONObject("third_party").getString("open_id"));
        assertEquals(List.of("US"), regions());
    }

    @Test
    public void wrongActivationCodeAsksForOneAndRetriesWithIt() {
        liveStrategy();
        // The server refuses the login until this activation code is sent with it.
        server.requireActivationCode("Code2024");
        logIn("secret12");
        assertFalse(confirmActivationCode("Code2024").isShowing());
        // A toast says the first attempt had a wrong code, and the retry that sends the code
        // succeeds.
        assertEquals(app.getString(R.string.lilith_sdk_domestic_err_acti_not_correct), ShadowToast.getTextOfLatestToast());
        assertEquals(true, result()[1]);
        assertEquals("Code2024", server.last(ApiConstants.loginPath).params.get("activation_code"));
    }

    @Test
    public void jsonErrorDialogOpensUrlOrFailsOnBackKeyOrWithoutUrl() throws Exception {
        // A 403 reply with an inner error code and a help url; the dialog shows a fixed localized
        // message for this case.
        String reply = new JSONObject().put("code", 403).put("url", "https://help.example/fb")
                .put("error", new JSONObject().put("error_code", 1001).toString()).toString();
        // route returns the route it replaces, and the finally block puts that route back for the
        // other tests.
        StandInServer.Route login = server.route(ApiConstants.loginPath, r -> new StandInServer.Reply(200, reply));
        try {
            Activity first = liveStrategy();
            logIn("secret12");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.lilith_sdk_abroad_never_register_from_china), shadowOf(dialog).getMessage());
            // The back key fails the login with code 403 and finishes the activity.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(List.of(1, false, 403), Arrays.asList(result()).subList(0, 3));
            assertTrue(first.isFinishing());

            Activity second = liveStrategy();
            logIn("secret12");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
            AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
            // The negative button leaves the activity open; the positive button opens the url and
            // finishes it, and neither reports a second result.
            next.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertFalse(second.isFinishing());
            next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://help.example/fb", shadowOf(second).getNextStartedActivity().getDataString());
            assertTrue(second.isFinishing());
            assertEquals(1, results.size());

            // Without a url there is no dialog to show: the log-in fails at once.
            server.route(ApiConstants.loginPath, r -> new StandInServer.Reply(200, new JSONObject(reply).put("url", null).toString()));
            liveStrategy();
            logIn("secret12");
            waitFor(() -> results.size() == 2);
            assertEquals(List.of(1, false, 403), Arrays.asList(results.get(1)).subList(0, 3));
        } finally {
            // Restores the original login route even when an assertion fails.
            server.route(ApiConstants.loginPath, login);
        }
    }

    @Test
    public void wrongPasswordFailsAndStoresNothing() {
        // A wrong password fails with code 102, leaves no current user and fires no listener.
        logIn("wrong123");
        assertEquals(List.of(1, false, 102), Arrays.asList(result()).subList(0, 3));
        assertNull(LilithSDK.getInstance().queryCurrentUser());
        assertTrue(events.isEmpty());
    }
}
