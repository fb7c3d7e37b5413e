/*
 * Drives ActivateCodeDialog under Robolectric by typing codes and clicking its buttons. It checks
 * what ends up in settings store 0, which button index reaches the dialog's listener (kept in
 * choices), and the web page opened to get a code. show() idles the main looper after showing the
 * dialog so its views exist before findViewById is called.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.galnotra.sdk.base.activity.NormalWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActivateCodeDialogTest extends SdkTestBase {
    private Activity activity;
    private SettingsStore settings;
    private final List<Integer> choices = new ArrayList<>();

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Store 0 is where the dialog writes activate_code and reads activate_url.
        settings = SdkRuntime.getInstance().getStore(0);
    }

    private ActivateCodeDialog show() {
        ActivateCodeDialog dialog = new ActivateCodeDialog(activity, (d, which) -> choices.add(which));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void confirm(ActivateCodeDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.acti_code_text)).setText(code);
        dialog.findViewById(R.id.btn_dialog_first).performClick();
    }

    @Test
    public void confirmStoresValidCodeOrToastsAndKeepsDialog() {
        ActivateCodeDialog dialog = show();
        // No activate_url is stored yet, so the second button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_second).getVisibility());

        // "ab-12" is rejected: nothing is stored, the listener is not called, the dialog stays
        // open, and the format error toast appears in its abroad or domestic form, whichever
        // matches the runtime.
        confirm(dialog, "ab-12");
        assertFalse(settings.contains("activate_code"));
        assertTrue(choices.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals(DialogUtils.getLocalizedString(activity, SdkRuntime.getInstance().isAbroad(),
                "lilith_sdk_abroad_err_acti_code_format", "lilith_sdk_domestic_err_acti_code_format"),
                ShadowToast.getTextOfLatestToast());

        // "Code2024" is accepted: it is stored exactly as typed and the listener gets 1.
        confirm(dialog, "Code2024");
        assertEquals("Code2024", settings.getString("activate_code"));
        assertEquals(List.of(1), choices);
    }

    @Test
    public void cancelRemovesStoredCodeAndReportsThree() {
        settings.putString("activate_code", "Old123456");
        // Cancelling removes a stored code and reports 3; idling the looper lets the cancel reach
        // the listener before the checks.
        show().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.contains("activate_code"));
        assertEquals(List.of(3), choices);
    }

    @Test
    public void acquireOpensStoredUrlInWebPage() {
        String url = "https://codes.example.test/get";
        settings.putString("activate_url", url);
        Button acquire = show().findViewById(R.id.btn_dialog_second);
        // A stored activate_url makes the second button visible, and clicking it starts
        // NormalWebActivity for that url.
        assertEquals(View.VISIBLE, acquire.getVisibility());
        acquire.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalWebActivity.class.getName(), started.getComponent().getClassName());
        NormalWebActivity page = Robolectric.buildActivity(NormalWebActivity.class, started).setup().get();
        // The page runs with no action bar and loads the url as soon as it is created.
        assertNull(page.getActionBar());
        WebView web = page.findViewById(R.id.view_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        ProgressBar bar = NormalWebActivity.getProgressBar(page);
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "?step=2", null);
        // A page start updates the current url and shows the bar; onProgressChanged with 60 then
        // sets its progress to 60.
        assertEquals(url + "?step=2", page.getCurrentUrl());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, bar.getProgress());
        shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank", null);
        // about:blank does not replace the current url, but finishing it still hides the bar as
        // INVISIBLE, which keeps the bar's space in the layout.
        assertEquals(url + "?step=2", page.getCurrentUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
