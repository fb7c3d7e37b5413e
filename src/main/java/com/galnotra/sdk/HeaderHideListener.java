/*
 * Animation callbacks for hiding the header: hidingHeader is set while the slide-up runs, which
 * blocks repeat hide requests, and at the end the header becomes GONE and both flags are cleared.
 */
package com.galnotra.sdk;

import android.view.View;
import android.view.animation.Animation;

class HeaderHideListener implements Animation.AnimationListener {
    final BrowserPanel panel;
    HeaderHideListener(BrowserPanel panel) { this.panel = panel; }

      @Override public void onAnimationStart(Animation animation) {
        panel.hidingHeader = true;
      }

      @Override public void onAnimationEnd(Animation animation) {
        panel.header.setVisibility(View.GONE);
        panel.showingHeader = false;
        panel.hidingHeader = false;
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    }
