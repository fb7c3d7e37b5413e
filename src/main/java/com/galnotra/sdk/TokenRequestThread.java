/*
 * Thread that sends the OAuth token request, command 305, with no user data bundle.
 */
package com.galnotra.sdk;

import java.util.Map;

class TokenRequestThread extends Thread {
	final OAuthHandler handler;
	final Map params;

	TokenRequestThread(OAuthHandler handler, Map params) {
		this.handler = handler;
		this.params = params;
	}

	@Override
	public void run() {
		handler.executeRequest(305, params, null);
	}
}
