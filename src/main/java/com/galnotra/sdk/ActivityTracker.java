/*
 * Tracks the activity most recently created or resumed, through
 * Application.ActivityLifecycleCallbacks. It holds that activity only in a WeakReference, so
 * tracking never keeps it alive.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Remembers the game's activity that was last created or resumed, held weakly.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> top = new WeakReference<Activity>(null);

    ActivityTracker(Context context) {
        // An Activity passed at construction is tracked at once; any other Context leaves the
        // reference empty until a callback arrives.
        if (context instanceof Activity) {
            top = new WeakReference<Activity>((Activity) context);
        }
    }

    /**
     * Null when no activity is known or the last one is finishing.
     */
    public Activity getTopActivity() {
        Activity activity = top.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so destroying some other activity keeps the tracked one. For
        // example, if B is created and then A is destroyed, B stays.
        if (top.get() == activity) {
            top.clear();
        }
    }
}
