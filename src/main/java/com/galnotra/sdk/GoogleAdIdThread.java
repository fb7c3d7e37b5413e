/*
 * Looks up the advertising ID on its own thread and adds it to the payment params as device_id1
 * when it is non-empty. It then sends the request as action type 40.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnotra.sdk.common.util.DeviceUtils;

import java.util.Map;

/**
 * 获取google adid线程
 */
class GoogleAdIdThread extends Thread {
    final PayHandler handler;
    final Map params;
    final Bundle bundle;

    GoogleAdIdThread(PayHandler handler, Map params, Bundle bundle) {
        super();
        this.handler = handler;
        this.params = params;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        String adid = DeviceUtils.getGoogleAdId(SdkRuntime.getInstance().getContext());
        if (!TextUtils.isEmpty(adid)) {
            // This writes into the map passed in, which is the one startPay built, not into a
            // copy.
            params.put("device_id1", adid);
        }
        handler.executeRequest(40, params, bundle);
    }
}
