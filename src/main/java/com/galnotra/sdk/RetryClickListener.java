/*
 * Handles the retry button: with no URL recorded, the error layout stays shown; otherwise the
 * layout is hidden and the current page reloads.
 */
package com.galnotra.sdk;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BrowserPanel panel;
    RetryClickListener(BrowserPanel panel) { this.panel = panel; }

      @Override public void onClick(View v) {
        if (panel.currentUrl == null) {
          BrowserPanel.updateErrorVisibility(panel, View.VISIBLE);
        } else {
          BrowserPanel.updateErrorVisibility(panel, View.GONE);
          panel.browserView.reload();
        }
      }
    }
