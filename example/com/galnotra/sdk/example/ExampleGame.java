/*
 * Runs a game's flow under Robolectric: it writes the SDK's debug flag and app id into the app's
 * manifest meta-data, starts the SDK, registers a new account, then logs in with it and prints the
 * user. Each network step is awaited on a CountDownLatch that the handler's observer counts down.
 * The await gives up after 10 seconds whether or not a result came, so the next step may run
 * without one.
 */
package com.galnotra.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LoginHandler;
import com.galnotra.sdk.RegisterHandler;
import com.galnotra.sdk.SdkRuntime;
import com.galnotra.sdk.StringHelper;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.StandInServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game's part, run under Robolectric against the stand-in server: start the SDK, register an
 * account, log in with it and print the user that came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void main() throws Exception {
        StandInServer.get();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Robolectric's package info may carry no meta-data Bundle, so one is created before the
        // keys are put into it.
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        // These keys must be set before init on the next line, because init reads its config from
        // the manifest meta-data.
        info.metaData.putString("lilith_sdk_is_debug", "true");
        info.metaData.putString("lilith_sdk_app_id", "1001");
        LilithSDK.getInstance().init(app);

        String account = "player" + System.currentTimeMillis() + "@example.com";
        RegisterHandler register = new RegisterHandler();
        CountDownLatch registered = new CountDownLatch(1);
        register.addObserver((o, result) -> registered.countDown());
        register.register(account, "secret123", LoginType.TYPE_LILITH_LOGIN);
        registered.await(10, TimeUnit.SECONDS);
        System.out.println("registered " + account + " as app_uid " + LilithSDK.getInstance().queryCurrentUser().getAppUid());

        // Clears store 0, the store queryCurrentUser reads, before logging in.
        SdkRuntime.getInstance().getStore(0).clear();
        LoginHandler login = new LoginHandler();
        CountDownLatch loggedIn = new CountDownLatch(1);
        login.addObserver((o, result) -> loggedIn.countDown());
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("auth_type", "0");
        params.put("player_id", account);
        // The password goes out as StringHelper.digest of the password joined with "PassHandler",
        // not as plain text.
        params.put("pass", StringHelper.digest("secret123" + "PassHandler"));
        login.requestLogin(params, null, null);
        loggedIn.await(10, TimeUnit.SECONDS);

        User user = LilithSDK.getInstance().queryCurrentUser();
        System.out.println("logged in: app_uid=" + user.getAppUid() + " app_token=" + user.getAppToken()
                + " login_type=" + user.getLoginType());
    }
}
