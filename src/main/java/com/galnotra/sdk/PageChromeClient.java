/*
 * Feeds page load progress into the panel's progress bar and page titles into its title view.
 */
package com.galnotra.sdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PageChromeClient extends WebChromeClient {
    final BrowserPanel panel;
    PageChromeClient(BrowserPanel panel) { this.panel = panel; }

          @Override public void onProgressChanged(WebView view, int newProgress) {
            panel.progressBar.setProgress(newProgress);
          }

          @Override public void onReceivedTitle(WebView view, String title) {
            // A page title replaces the header text only when setTitle never stored a title or the
            // load failed; on error it also becomes the error message.
            if (panel.hasError || panel.title == null) {
              panel.titleView.setText(title);
            }

            if (panel.hasError) {
              panel.errorMessage.setText(title);
            }
          }
        }
