/*
 * onCreate lets pages run JavaScript, installs a NormalWebViewClient bound to this activity, and
 * adds a chrome client that feeds the load percent to the bar. It then loads the url extra once.
 * The static accessors let the client reach the private bar and current url.
 */
package com.galnotra.sdk.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galnotra.sdk.NormalWebViewClient;
import com.galnotra.sdk.R;

/**
 * Shows the one page given by the intent extra "url". NormalWebViewClient keeps the current url
 * and shows or hides the progress bar, which follows the page's load progress.
 */
public class NormalWebActivity extends Activity {
    private ProgressBar progressBar;
    private String currentUrl;

    public static ProgressBar getProgressBar(NormalWebActivity activity) {
        return activity.progressBar;
    }

    public static void setCurrentUrl(NormalWebActivity activity, String url) {
        activity.currentUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lilith_sdk_normal_web);
        progressBar = findViewById(R.id.view_web_progress);
        WebView webView = findViewById(R.id.view_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NormalWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, matching a ProgressBar's default maximum, so a
                // half-loaded page sets the bar to 50.
                progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Null until NormalWebViewClient calls setCurrentUrl.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }
}
