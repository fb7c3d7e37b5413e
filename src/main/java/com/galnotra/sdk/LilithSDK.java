package com.galnotra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;
import com.galnotra.sdk.base.model.User;

/**
 * The SDK's entry for a game: init once with the game's Activity or Application, then use the
 * handlers and screens.
 */
public final class LilithSDK {
    private static final LilithSDK instance = new LilithSDK();

    private LilithSDK() {
    }

    public static LilithSDK getInstance() {
        return instance;
    }

    /**
     * Sets the SDK up: config from the game's manifest meta-data, stores, threads, HTTP,
     * listeners, the welcome and the activity tracker.
     */
    public void init(Context context) {
        SdkRuntime.getInstance().setUp(context);
    }

    public User queryCurrentUser() {
        return SdkRuntime.getInstance().getStore(0).getUser();
    }

    public Activity getActivity() {
        return SdkRuntime.getInstance().getActivityTracker().getTopActivity();
    }

    /**
     * Opens the network diagnose page. Without an activity it starts from the SDK context in a new
     * task.
     */
    public void startNetworkDiagnoseWithPage(Activity activity, String page) {
        Context context = activity != null ? activity : SdkRuntime.getInstance().getContext();
        Intent intent = new Intent(context, NetworkDiagnoseActivity.class);
        intent.putExtra("page", page);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
