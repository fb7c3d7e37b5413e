/*
 * The redirect button of an upgrade dialog: it opens the stored URL with an ACTION_VIEW intent.
 * Any exception from building or starting the intent is logged and swallowed, so a failed redirect
 * leaves the activity running. The dialog is not dismissed here, whichever button value arrives.
 */
package com.galnotra.sdk;

import android.content.Intent;
import android.net.Uri;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;
import com.galnotra.sdk.common.util.LogUtils;

public class UpgradeRedirectListener implements BaseDialog.ChoiceDialogListener {
    final CommonAutoLoginActivity activity;
    final String url;

    public UpgradeRedirectListener(CommonAutoLoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onChoice(BaseDialog dialog, int which) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Fails with an exception when no installed app can handle the URL, and the catch
            // below covers that case.
            this.activity.startActivity(intent);
        } catch (Exception ex) {
            LogUtils.re("CommonAutoLoginActivity", "upgrade redirect err...", ex);
        }
    }
}
