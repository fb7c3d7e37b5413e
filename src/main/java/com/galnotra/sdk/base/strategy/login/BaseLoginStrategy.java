package com.galnotra.sdk.base.strategy.login;

import android.app.Activity;
import android.os.Bundle;

import com.galnotra.sdk.base.model.User;

import org.json.JSONObject;

/**
 * The screen a log-in runs for, and the step after a log-in reply is accepted. LoginHandler holds
 * the strategy weakly, so whoever starts the log-in keeps it.
 */
public class BaseLoginStrategy {
    private final Activity activity;

    public BaseLoginStrategy(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns true when it takes the log-in over and finishes it through callback. This one takes
     * nothing over.
     */
    public boolean executeAfterLogin(User user, JSONObject response, AfterLoginCallback callback) {
        return false;
    }

    public interface AfterLoginCallback {
        void onComplete(boolean success, User user, Bundle result);
    }
}
