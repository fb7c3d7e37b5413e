package com.galnotra.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galnotra.sdk.common.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds what the SDK's parts share once LilithSDK.init has run: the context, the config read from
 * the game's manifest, the stores, the threads, HTTP, listeners, the welcome and the activity
 * tracker.
 */
public final class SdkRuntime {
    private static final SdkRuntime instance = new SdkRuntime();

    private Context context;
    private boolean testEnvironment;
    private boolean developEnvironment;
    private boolean abroad;
    private ThreadManager executor;
    private HttpService httpService;
    private ListenerRegistry listenerRegistry;
    private WelcomeManager welcomeManager;
    private ActivityTracker activityTracker;

    private final AbstractIdCache<SettingsStore> stores = new AbstractIdCache<SettingsStore>() {
        @Override
        protected SettingsStore createItem(int id) {
            return id == 0 ? new SettingsStore(context) : null;
        }
    };

    private final AbstractIdCache<AccountStore> accountStores = new AbstractIdCache<AccountStore>() {
        @Override
        protected AccountStore createItem(int id) {
            return id == 0 ? new AccountStore(context) : null;
        }
    };

    private SdkRuntime() {
    }

    public static SdkRuntime getInstance() {
        return instance;
    }

    /**
     * Called by LilithSDK.init. A second call replaces every part, so the SDK runs on the context
     * it was last given.
     */
    synchronized void setUp(Context context) {
        if (executor != null) {
            executor.onDestroy();
            stores.onDestroy();
            accountStores.onDestroy();
            ((Application) this.context).unregisterActivityLifecycleCallbacks(activityTracker);
        }
        this.context = context.getApplicationContext();
        testEnvironment = Boolean.parseBoolean(AppUtils.getConfigValue(this.context, SdkConstants.ConfigKeys.isDebugKey, "false"));
        developEnvironment = Boolean.parseBoolean(AppUtils.getConfigValue(this.context, SdkConstants.ConfigKeys.isDevelopKey, "false"));
        abroad = Boolean.parseBoolean(AppUtils.getConfigValue(this.context, SdkConstants.ConfigKeys.isForeignKey, "false"));
        executor = new ThreadManager();
        executor.onCreate();
        stores.onCreate();
        accountStores.onCreate();
        httpService = new HttpService();
        listenerRegistry = new ListenerRegistry();
        welcomeManager = new WelcomeManager();
        activityTracker = new ActivityTracker(context);
        ((Application) this.context).registerActivityLifecycleCallbacks(activityTracker);
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return context == null ? null : context.getSharedPreferences(name, mode);
    }

    public boolean isReady() {
        return context != null;
    }

    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    public boolean isDevelopEnvironment() {
        return developEnvironment;
    }

    public boolean isAbroad() {
        return abroad;
    }

    /**
     * No review build is configured for this SDK, so requests always say is_audit=false.
     */
    public boolean isAudit() {
        return false;
    }

    /**
     * The fields every request carries: app and game id, package, OS, SDK and app version.
     */
    public void addCommonParams(Map params) {
        params.putAll(commonFields());
    }

    public void addCommonFields(JSONObject content) throws JSONException {
        for (Map.Entry<String, String> entry : commonFields().entrySet()) {
            content.put(entry.getKey(), entry.getValue());
        }
    }

    private Map<String, String> commonFields() {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put(SdkConstants.ApiConstants.appIdKey, AppUtils.getConfigValue(context, SdkConstants.ConfigKeys.appIdKey, "0"));
        fields.put(SdkConstants.ApiConstants.gameIdKey, AppUtils.getConfigValue(context, SdkConstants.ConfigKeys.gameIdKey, "0"));
        fields.put(SdkConstants.ApiConstants.packNameKey, getPackageName());
        fields.put(SdkConstants.ApiConstants.osTypeKey, "android");
        fields.put(SdkConstants.ApiConstants.sdkVersionKey, AppUtils.getSDKVersionName(context));
        fields.put(SdkConstants.ApiConstants.versionKey, String.valueOf(AppUtils.getVersionCode(context)));
        return fields;
    }

    public SettingsStore getStore(int id) {
        return stores.getItem(id);
    }

    public AccountStore getAccountStore(int id) {
        return accountStores.getItem(id);
    }

    public HttpService getHttpService() {
        return httpService;
    }

    public ThreadManager getExecutor() {
        return executor;
    }

    public ListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    public WelcomeManager getWelcomeManager() {
        return welcomeManager;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Asks the share link for params off the calling thread and saves it as a width x height QR
     * image; the outcome is broadcast by broadcastShareQrResult.
     */
    public void requestShareQrCode(HashMap params, int width, int height) {
        executor.getPrimaryPool().execute(new ShareLinkRunnable(this, params, new SaveBitmapCallback(this, width, height)));
    }

    /**
     * Reports the share-link QR image: type 41 on the SDK action, with success and the saved path.
     */
    static void broadcastShareQrResult(SdkRuntime runtime, boolean success, String path) {
        Intent intent = new Intent(SdkConstants.SdkKeys.getSdkName(runtime.getContext()));
        intent.putExtra(SdkConstants.SdkKeys.type, SdkConstants.SdkKeys.code41);
        intent.putExtra(SdkConstants.SdkKeys.successKey, success);
        intent.putExtra(SdkConstants.SdkKeys.qrcodeInsidePathKey, path);
        runtime.sendBroadcast(intent);
    }
}
