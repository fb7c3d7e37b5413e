/*
 * Receives scroll-top callbacks from the browser view on the panel's behalf, but onScrollTop has
 * an empty body.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.web.BrowserView;

class ScrollTopListener implements BrowserView.OnScrollTopListener {
    final BrowserPanel panel;
    ScrollTopListener(BrowserPanel panel) { this.panel = panel; }

      @Override public void onScrollTop(boolean reachedTop) {
      }
    }
