package com.galnotra.sdk;

import java.util.Map;

/**
 * Runnable that hands one push report, with its host, port, action type and params, to the
 * callback when run.
 */
class CallbackRunner implements Runnable {
	
	final PushReportInfoHandler callback;
	final String host;
	final int port;
	final int actionType;
	final Map params;
	
	CallbackRunner(PushReportInfoHandler callback, String host,
						int port, int actionType, Map params) {
		this.callback = callback;
		this.host = host;
		this.port = port;
		this.actionType = actionType;
		this.params = params;
	}
	
	@Override
	public void run() {
        callback.report(host, port, actionType, params, null);
	}
	
}
