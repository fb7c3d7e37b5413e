/*
 * Tracks page loading for a BrowserPanel: a page start resets progress, error state and
 * header-animation state, an error shows the error layout, and a finish hides that layout unless
 * this load failed.
 */
package com.galnotra.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final BrowserPanel panel;
    PageWebViewClient(BrowserPanel panel) { this.panel = panel; }

          @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only URLs starting with http are recorded, so other schemes leave currentUrl at its
            // earlier value.
            if (url.startsWith("http")) {
              panel.currentUrl = url;
            }

            panel.progressBar.setProgress(0);
            panel.progressBar.setVisibility(View.VISIBLE);
            panel.hasError = false;
            // Clearing both flags and any pending animation lets a new page start bring the header
            // back from GONE, unless the panel is locked.
            panel.hidingHeader = false;
            panel.showingHeader = false;
            if (panel.header.getVisibility() == View.GONE) {
              panel.header.clearAnimation();
              BrowserPanel.toggleHeader(panel, false);
            }
          }

          @Override public void onPageFinished(WebView view, String url) {
            // If an error arrived during this load, the error layout stays visible.
            if (!panel.hasError) {
              BrowserPanel.updateErrorVisibility(panel, View.GONE);
            }

            panel.pageLoaded = true;
          }

          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            panel.progressBar.setVisibility(View.INVISIBLE);
            panel.hasError = true;
            BrowserPanel.updateErrorVisibility(panel, View.VISIBLE);
          }
        }
