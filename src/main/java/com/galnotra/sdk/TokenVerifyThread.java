/*
 * Thread that sends the OAuth verification request, command 306, with no user data bundle.
 */
package com.galnotra.sdk;

import java.util.Map;

class TokenVerifyThread extends Thread {
	final OAuthHandler handler;
	final Map params;

	TokenVerifyThread(OAuthHandler handler, Map params) {
		this.handler = handler;
		this.params = params;
	}

	@Override
	public void run() {
		handler.executeRequest(306, params, null);
	}
}
