/*
 * Sends the requestPay params as action type 303 on its own thread, with no callback Bundle.
 */
package com.galnotra.sdk;

import java.util.Map;

class PayRequestThread extends Thread {
    final PayHandler handler;
    final Map params;

    PayRequestThread(PayHandler handler, Map params) {
        super();
        this.handler = handler;
        this.params = params;
    }

    @Override
    public void run() {
        handler.executeRequest(303, params, null);
    }
}
