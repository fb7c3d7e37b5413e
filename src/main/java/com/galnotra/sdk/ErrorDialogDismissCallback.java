/*
 * Completes the activation-code retry. When the dialog reports any choice, this dismisses it and
 * sends the failed request again with the original params, action type and Bundle, adding the
 * stored activation code.
 */
package com.galnotra.sdk;

import java.util.HashMap;
import java.util.Map;

class ErrorDialogDismissCallback implements BaseDialog.ChoiceDialogListener {
    final ActivityErrorRunnable task;

    ErrorDialogDismissCallback(ActivityErrorRunnable task) {
        this.task = task;
    }

    @Override
    public void onChoice(BaseDialog dialog, int which) {
        dialog.dismiss();
        Map<String, String> data = new HashMap<String, String>();
        if (task.params != null) {
            data.putAll(task.params);
        }
        SettingsStore settingsStore = SdkRuntime.getInstance().getStore(0);
        // The stored code replaces any activation_code already present in the copied params.
        if (settingsStore.contains("activate_code")) {
            data.put("activation_code", settingsStore.getString("activate_code"));
        }
        task.loginHandler.executeRequest(task.actionCode, data, task.bundle);
    }
}
