/*
 * Runs on the main thread after registration fails with error 150. It tells the user the code was
 * wrong and opens a dialog whose callback leads back to RegisterHandler.executeRequest. Its fields
 * carry everything that callback needs to resend the same request.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Map;

/**
 * Shows the wrong-activation-code toast, then the activation code dialog whose choice resends the
 * request with the command id passed from handleFailure.
 */
class ActivityErrorTask implements Runnable {
	final RegisterHandler handler;
	final Activity activity;
	final Map params;
	/**
	 * The original command id, handed back to executeRequest on resend.
	 */
	final int actionCode;
	final Bundle bundle;
	
	ActivityErrorTask(RegisterHandler handler, Activity activity, Map params, int actionCode, Bundle bundle) {
		this.handler = handler;
		this.activity = activity;
		this.params = params;
		this.actionCode = actionCode;
		this.bundle = bundle;
	}
	
	@Override
	public void run() {
		// isAbroad picks the message key, choosing between an abroad string and a domestic string.
		ToastHelper.makeText(SdkRuntime.getInstance().getContext(), DialogUtils.getLocalizedString(SdkRuntime
		                .getInstance().getContext(), SdkRuntime.getInstance().isAbroad(),
		                "lilith_sdk_abroad_err_acti_not_correct",
		                "lilith_sdk_domestic_err_acti_not_correct"), Toast.LENGTH_SHORT).show();
		new ActivateCodeDialog(this.activity,
			new ActivityErrorCallback(this)).show();
	}
}
