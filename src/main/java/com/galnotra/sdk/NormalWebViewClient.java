/*
 * Drives a web screen's progress bar from page events. A page start resets the bar to 0 and shows
 * it. A finished load or a load error hides it again. Page starts whose URL begins with "http" are
 * also recorded as the activity's current URL.
 */
package com.galnotra.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnotra.sdk.base.activity.NormalWebActivity;

public class NormalWebViewClient extends WebViewClient {

    final NormalWebActivity activity;

    public NormalWebViewClient(NormalWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bmp) {
        // The prefix covers http and https; other schemes load without replacing the recorded URL.
        if (url.startsWith("http")) {
            NormalWebActivity.setCurrentUrl(this.activity, url);
        }

        NormalWebActivity.getProgressBar(this.activity).setProgress(0);
        NormalWebActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // INVISIBLE keeps the bar's space in the layout, so the page content does not shift when
        // it hides.
        NormalWebActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        NormalWebActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
    }
}
