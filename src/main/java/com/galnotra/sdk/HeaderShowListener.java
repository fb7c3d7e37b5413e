/*
 * Animation callbacks for showing the header: making it VISIBLE at the start lets the slide-down
 * be seen, and showingHeader blocks duplicate show requests until the end clears both flags.
 */
package com.galnotra.sdk;

import android.view.View;
import android.view.animation.Animation;

class HeaderShowListener implements Animation.AnimationListener {
    final BrowserPanel panel;
    HeaderShowListener(BrowserPanel panel) { this.panel = panel; }

      @Override public void onAnimationStart(Animation animation) {
        panel.showingHeader = true;
        panel.header.setVisibility(View.VISIBLE);
      }

      @Override public void onAnimationEnd(Animation animation) {
        panel.showingHeader = false;
        panel.hidingHeader = false;
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    }
