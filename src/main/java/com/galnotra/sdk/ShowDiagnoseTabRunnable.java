/*
 * Shows one tab of the diagnose screen and hides the rest. Each entry in the activity's tab map is
 * set VISIBLE when its id matches the target and GONE otherwise. It touches views, so it has to
 * run on the UI thread.
 */
package com.galnotra.sdk;

import android.view.View;

import com.galnotra.sdk.base.activity.NetworkDiagnoseActivity;

import java.util.Set;

public class ShowDiagnoseTabRunnable implements Runnable {
    final NetworkDiagnoseActivity activity;
    final int targetId;

    public ShowDiagnoseTabRunnable(NetworkDiagnoseActivity activity, int targetId) {
        this.activity = activity;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        Set<Integer> idSet = NetworkDiagnoseActivity.getTabViews(activity).keySet();
        for (Integer curId : idSet) {
            View tab = NetworkDiagnoseActivity.getTabViews(activity).get(curId);
            // curId is unboxed here, so ids compare by value; a target missing from the map hides
            // every tab.
            if (curId == targetId) {
                tab.setVisibility(View.VISIBLE);
            } else {
                tab.setVisibility(View.GONE);
            }
        }
    }
}
