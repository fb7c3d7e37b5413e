package com.galnotra.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Builds the activation-code dialog: a localized title, an inflated input layout centred in place
 * of the message, and a confirm button wired to ActivateCodeConfirmListener. A second "acquire"
 * button appears only when store 0 holds a non-empty "activate_url". Cancelling clears any saved
 * code and reports the cancel to the same callback the confirm button uses.
 */
public class ActivateCodeDialog extends BaseDialog {
    /**
     * Receives the forwarded confirm choice and, on cancel, a choice with which set to 3.
     */
    ChoiceDialogListener callback;
    /**
     * Stays null unless the store has the key, and TextUtils.isEmpty treats null like an empty
     * string.
     */
    String activateUrl;

    public ActivateCodeDialog(Context context, ChoiceDialogListener callback) {
        super(context, R.dimen.lilith_sdk_acti_code_dialog_width, R.dimen.lilith_sdk_common_dialog_height);
        this.callback = callback;

        boolean isAbroad = SdkRuntime.getInstance().isAbroad();
        String title = DialogUtils.getLocalizedString(this.getContext(), isAbroad, "lilith_sdk_abroad_acti_dialog_title", "lilith_sdk_domestic_acti_dialog_title");
        this.setTitleText(title);

        this.setMessageVisibility(View.GONE);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        View sub = getLayoutInflater().inflate(R.layout.lilith_sdk_acti_code, null);
        this.setCustomView(sub, layout);

        this.setFirstButtonVisibility(View.VISIBLE);
        String confirmTxt = DialogUtils.getLocalizedString(this.getContext(), isAbroad, "lilith_sdk_abroad_common_confirm", "lilith_sdk_domestic_quit_confirm");
        this.setFirstButton(confirmTxt, new ActivateCodeConfirmListener(this));

        SettingsStore settings = SdkRuntime.getInstance().getStore(0);
        if (settings.contains("activate_url")) {
            activateUrl = settings.getString("activate_url");
        }
        if (!TextUtils.isEmpty(activateUrl)) {
            setSecondButtonVisibility(View.VISIBLE);
            // With both buttons visible, they share the row 3 to 5.
            this.setButtonWeights(3.0f, 5.0f);
            String skipTxt = DialogUtils.getLocalizedString(this.getContext(), isAbroad, "lilith_sdk_abroad_acti_acquire", "lilith_sdk_domestic_acti_acquire");
            this.setSecondButton(skipTxt, new ActivateCodeAcquireListener(this));
        } else {
            setSecondButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        SettingsStore settings = SdkRuntime.getInstance().getStore(0);
        // Drops any code saved earlier, so a cancelled dialog leaves no code behind.
        settings.remove("activate_code");

        if (callback != null) {
            // 3 is the only which value this dialog sends itself; the confirm path passes on the
            // button's own value.
            callback.onChoice(this, 3);
        }
    }
}
