package com.galnotra.sdk;

import java.util.Map;

/**
 * Runnable that hands one push report, with its error code, report type and params, to the
 * callback when run.
 */
class CallbackRunner implements Runnable {
	
	final PushReportInfoHandler callback;
	final String gcmMessageId;
	final int errorCode;
	final int reportType;
	final Map params;
	
	/**
	 * The url argument is stored as gcmMessageId and is the first argument of the report.
	 */
	CallbackRunner(PushReportInfoHandler callback, String url,
						int errorCode, int reportType, Map params) {
		this.callback = callback;
		this.gcmMessageId = url;
		this.errorCode = errorCode;
		this.reportType = reportType;
		this.params = params;
	}
	
	@Override
	public void run() {
        if (SdkRuntime.getInstance().isReady()) {
            callback.report(gcmMessageId, errorCode, reportType, params,null);
        } else {
            callback.report(gcmMessageId, errorCode, reportType, params,null);
        }
	}
	
}
