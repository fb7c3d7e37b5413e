/*
 * Handles the activation-code dialog's choice by resending the failed request through the task's
 * handler, with the stored activation code added.
 */
package com.galnotra.sdk;

import java.util.HashMap;
import java.util.Map;

class ActivityErrorCallback implements BaseDialog.ChoiceDialogListener {
	final ActivityErrorTask task;
	
	ActivityErrorCallback(ActivityErrorTask task) {
		this.task = task;
	}
	
	@Override
	public void onChoice(BaseDialog dialog, int which) {
		// Every choice dismisses the dialog and resends; which is not checked.
		dialog.dismiss();
		
		// A fresh map keeps the task's own params unchanged when the code is added.
		Map params = new HashMap();
		if (task.params != null)
			params.putAll(task.params);
		SettingsStore settings = SdkRuntime
		                .getInstance().getStore(0);
		// The code is read from the store at choice time, so whatever is stored then is what gets
		// sent.
		if (settings.contains("activate_code"))
			params.put("activation_code",
				settings.getString("activate_code"));
		task.handler.executeRequest(task.actionCode, params,task.bundle);
	}
}
