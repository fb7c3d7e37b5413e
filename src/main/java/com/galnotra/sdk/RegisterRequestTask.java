/*
 * Sends the registration request as command 2 when run, carrying the bundle that onReportResult
 * reads back as userData.
 */
package com.galnotra.sdk;

import android.os.Bundle;

import java.util.Map;

class RegisterRequestTask implements Runnable {
	
	final RegisterHandler handler;
	final Map params;
	final Bundle bundle;
	
	RegisterRequestTask(RegisterHandler handler, Map params, Bundle bundle) {
		this.handler = handler;
		this.params = params;
		this.bundle = bundle;
	}
	
	@Override
	public void run() {
		handler.executeRequest(2, params,bundle);
	}
	
}
