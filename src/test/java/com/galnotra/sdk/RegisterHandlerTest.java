package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galnotra.sdk.SdkConstants.ApiConstants;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.StandInServer;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterHandlerTest extends SdkTestBase {
    private final RegisterHandler handler = new RegisterHandler();
    private final List<Object[]> results = results(handler);
    /**
     * The nanoTime suffix gives each test instance an account name not used in earlier runs.
     */
    private final String account = "reg" + System.nanoTime();

    private Object[] result() {
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void registerSendsDigestStoresUserAndRecordAndBroadcastsRegion() throws Exception {
        // Both listener lists feed one events list, so the assertion further down also checks
        // their order: the login callback comes before the purchase re-consume.
        List<String> events = new ArrayList<>();
        SdkRuntime.getInstance().getListenerRegistry().getLoginListeners().add(events::add);
        SdkRuntime.getInstance().getListenerRegistry().getPurchaseListeners().add(events::add);
        handler.register(account, "secret12", LoginType.TYPE_LILITH_LOGIN);
        Object[] result = result();
        assertEquals(Arrays.asList(2, true, 0), Arrays.asList(result).subList(0, 3));
        // The password is sent as the digest of itself followed by "PassHandler", never in plain
        // text.
        assertEquals(StringHelper.digest("secret12PassHandler"), server.last(ApiConstants.registerPath).params.get("pass"));
        JSONObject reply = (JSONObject) result[4];
        User user = LilithSDK.getInstance().queryCurrentUser();
        assertEquals(reply.getLong("app_uid"), user.getAppUid());
        assertEquals(account, user.getName());
        assertEquals(LoginType.TYPE_LILITH_LOGIN, user.getLoginType());
        assertTrue(user.userInfo.isNewReg());
        JSONObject record = SdkRuntime.getInstance().getAccountStore(0).getRecord(user.getAppUid());
        assertEquals(reply.getLong("uid"), record.getLong("uid"));
        assertEquals(reply.getString("access_token"), record.getString("access_token"));
        assertEquals(user.getAppUid(), app.getSharedPreferences(SdkConstants.PrefKeys.lastLoginAccountKey, 0).getLong("last_login_ID", 0));
        assertEquals(List.of("doAfterLogin", "reConsumePurchased"), events);
        // The region broadcast can arrive after the result, so the test waits for it; it has type
        // 7 and region "US".
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent region = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(7, region.getIntExtra("type", 0));
        assertEquals("US", region.getStringExtra("region"));
    }

    @Test
    public void wrongActivationCodeAsksForOneAndRetriesWithIt() {
        // The activity stays reachable until the reachabilityFence at the end of the test, while
        // the activation-code dialog is shown and used.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.requireActivationCode("Code2024");
        handler.register(account, "secret12", LoginType.TYPE_LILITH_LOGIN);
        assertFalse(confirmActivationCode("Code2024").isShowing());
        // The toast holds the "code not correct" text; the dialog has closed after the code was
        // confirmed.
        assertEquals(app.getString(R.string.lilith_sdk_domestic_err_acti_not_correct), ShadowToast.getTextOfLatestToast());
        assertEquals(true, result()[1]);
        assertEquals("Code2024", server.last(ApiConstants.registerPath).params.get("activation_code"));
        // Only the retry produced a result; the refused first attempt led to the dialog, not to a
        // result.
        assertEquals(1, results.size());
        Reference.reachabilityFence(activity);
    }

    @Test
    public void nullChargeLimitStillRegisters() {
        StandInServer.Route[] own = new StandInServer.Route[1];
        own[0] = override(ApiConstants.registerPath, r -> new StandInServer.Reply(200,
                new JSONObject(own[0].handle(r).body).put("charge_limit", JSONObject.NULL).toString()));
        handler.register(account, "secret12", LoginType.TYPE_LILITH_LOGIN);
        assertEquals(true, result()[1]);
        assertEquals(account, LilithSDK.getInstance().queryCurrentUser().getName());
    }

    @Test
    public void emptyInputSendsNothingAndTakenAccountFails() {
        int sent = server.requests().size();
        // An empty account and a null password are both rejected before any request is sent.
        handler.register("", "secret12", LoginType.TYPE_LILITH_LOGIN);
        handler.register(account, null, LoginType.TYPE_LILITH_LOGIN);
        assertEquals(sent, server.requests().size());
        signUp(account, "secret12");
        // Clearing the stored user after signUp means the failed register below has no current
        // user to fall back on.
        SdkRuntime.getInstance().getStore(0).clear();
        handler.register(account, "other123", LoginType.TYPE_LILITH_LOGIN);
        // A taken account gives action 2, failure and code 101, and no user is stored.
        assertEquals(Arrays.asList(2, false, 101), Arrays.asList(result()).subList(0, 3));
        assertNull(LilithSDK.getInstance().queryCurrentUser());
    }
}
