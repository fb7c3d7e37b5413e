package com.galnotra.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the SDK as a game in the test environment does, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StandInServer server;
    protected Application app;

    private final Map<String, StandInServer.Route> ownRoutes = new HashMap<>();

    /**
     * Answers path with route until the test ends, for a reply the stand-in cannot be asked for;
     * gives back the stand-in's own route for it.
     */
    protected StandInServer.Route override(String path, StandInServer.Route route) {
        StandInServer.Route own = server.route(path, route);
        ownRoutes.putIfAbsent(path, own);
        return ownRoutes.get(path);
    }

    @After
    public void restoreRoutes() {
        ownRoutes.forEach(server::route);
    }

    @Before
    public void startSdk() {
        server = StandInServer.get();
        server.requireActivationCode(null);
        app = RuntimeEnvironment.getApplication();
        setConfig(SdkConstants.ConfigKeys.isDebugKey, "true");
        setConfig(SdkConstants.ConfigKeys.appIdKey, "1001");
        LilithSDK.getInstance().init(app);
        SdkRuntime.getInstance().getStore(0).clear();
    }

    /**
     * A manifest meta-data value of the game; read again by the next init.
     */
    protected void setConfig(String key, String value) {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    /**
     * Runs the main looper until cond holds, 10 s at most.
     */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers a new account through RegisterHandler and gives back the user the SDK then holds.
     */
    protected static User signUp(String account, String password) {
        RegisterHandler handler = new RegisterHandler();
        List<Object[]> results = results(handler);
        handler.register(account, password, LoginType.TYPE_LILITH_LOGIN);
        waitFor(() -> !results.isEmpty());
        return SdkRuntime.getInstance().getStore(0).getUser();
    }

    /**
     * Waits for the activation-code dialog, confirms code in it and gives the dialog back.
     */
    protected static Dialog confirmActivationCode(String code) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivateCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.acti_code_text)).setText(code);
        dialog.findViewById(R.id.btn_dialog_first).performClick();
        return dialog;
    }

    /**
     * The results the handler sends from now on, each Object[]{action, args...}.
     */
    public static List<Object[]> results(BaseHandler handler) {
        List<Object[]> results = Collections.synchronizedList(new ArrayList<>());
        handler.addObserver((o, arg) -> results.add((Object[]) arg));
        return results;
    }
}
