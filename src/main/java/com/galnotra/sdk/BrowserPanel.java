/*
 * Drives an in-app browser screen built from an inflated layout: it binds the header, title,
 * progress bar, error layout and browser view, and sets localized starting text. Page events
 * arrive through PageWebViewClient and PageChromeClient, which write this panel's package-visible
 * fields and call the static toggleHeader and updateErrorVisibility bridges. A fling watcher on
 * the browser and scroll views asks animateHeader to slide the header up or down.
 * HeaderHideListener and HeaderShowListener keep the hidingHeader and showingHeader flags that
 * stop animations from overlapping, and setHeaderLocked can force the header hidden and block
 * every animation.
 */
package com.galnotra.sdk;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnotra.sdk.base.web.BrowserView;

public class BrowserPanel {
  private static final String TAG = "SDKBrowser";
  boolean hidingHeader = false;
  boolean showingHeader = false;
  private boolean headerLocked = false;
  public boolean pageLoaded = false;
  View header;
  private ScrollView scrollLayout;
  private View errorLayout;
  TextView errorMessage;
  private Button retryButton;
  TextView titleView;
  BrowserView browserView;
  ProgressBar progressBar;
  String title;
  String currentUrl;
  /**
   * Set by onReceivedError and cleared at each page start; it decides whether page titles
   * overwrite the title and error texts and whether the error layout hides when the page finishes.
   */
  boolean hasError;
  private GestureDetector gestureDetector;

  /**
   * Static bridge that lets the web clients and the retry listener reach the private
   * setErrorVisibility.
   */
  static void updateErrorVisibility(BrowserPanel panel, int visibility) {
    panel.setErrorVisibility(visibility);
  }

  static void toggleHeader(BrowserPanel panel, boolean hide) {
    panel.animateHeader(hide);
  }

  public BrowserPanel(View view) {
    this.header = view.findViewById(R.id.layout_header);
    // The header starts GONE, so the first onPageStarted finds it hidden and slides it in.
    this.header.setVisibility(View.GONE);
    this.scrollLayout = view.findViewById(R.id.layout_scroll);
    this.errorLayout = view.findViewById(R.id.layout_error);
    this.errorMessage = errorLayout.findViewById(R.id.tv_error_msg);
    this.retryButton = errorLayout.findViewById(R.id.btn_retry);
    this.titleView = view.findViewById(R.id.tv_title);
    this.browserView = view.findViewById(R.id.view_browser_view);

    this.progressBar = view.findViewById(R.id.view_loading_progress);
    this.progressBar.setMax(100);

    // Each label picks the abroad or the domestic string key from the runtime's isAbroad flag; the
    // title text is later replaced by setTitle or by a received page title.
    titleView.setText(DialogUtils.getLocalizedString(SdkRuntime.getInstance().getContext(), SdkRuntime.getInstance().isAbroad(), "lilith_sdk_abroad_connecting", "lilith_sdk_domestic_loading"));
    errorMessage.setText(DialogUtils.getLocalizedString(SdkRuntime.getInstance().getContext(), SdkRuntime.getInstance().isAbroad(), "lilith_sdk_abroad_err_connection", "lilith_sdk_domestic_err_connection"));
    retryButton.setText(DialogUtils.getLocalizedString(SdkRuntime.getInstance().getContext(), SdkRuntime.getInstance().isAbroad(), "lilith_sdk_abroad_retry", "lilith_sdk_domestic_retry"));

    gestureDetector = new GestureDetector(browserView.getContext(), new GestureDetector.OnGestureListener() {
      @Override public boolean onDown(MotionEvent e) {
        return false;
      }

      @Override public void onShowPress(MotionEvent e) {
      }

      @Override public boolean onSingleTapUp(MotionEvent e) {
        return false;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
      }

      @Override public void onLongPress(MotionEvent e) {
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaY = e2.getRawY() - e1.getRawY();
        if (Math.abs(deltaY) > Math.abs(velocityX)) {
          // A fling with non-negative vertical velocity asks to hide the header and a negative one
          // asks to show it; animateHeader decides whether either request is allowed.
          animateHeader(velocityY >= 0);
        }
        // Returning true only tells the detector the fling was consumed; the touch listener below
        // still returns false, so the views keep handling the event themselves.
        return true;
      }
    });

    // The detector only watches: the browser view gets a touch first, the scroll layout the rest
    // once it takes over a vertical drag.
    View.OnTouchListener flingWatcher = (v, event) -> {
      gestureDetector.onTouchEvent(event);
      return false;
    };
    browserView.setOnTouchListener(flingWatcher);
    scrollLayout.setOnTouchListener(flingWatcher);

    browserView.setOnScrollTopListener(new ScrollTopListener(this));

    retryButton.setOnClickListener(new RetryClickListener(this));
    bindWebViewClients();
  }

  /**
   * Locking hides the header at once without animation, and animateHeader then returns early, so
   * page starts no longer bring it back; unlocking only clears the flag and leaves the header
   * hidden until a later show request.
   */
  public void setHeaderLocked(boolean locked) {
    if (locked) {
      this.headerLocked = true;
      this.header.setVisibility(View.GONE);
    } else {
      this.headerLocked = false;
    }
  }

  private void animateHeader(boolean hide) {
    int headerHeight =
        header.getResources().getDimensionPixelSize(R.dimen.lilith_sdk_common_browser_title_height);
    TranslateAnimation animation;
    if (headerLocked) return;
    if (hide) {
      // Hiding is refused until the scroll layout has scrolled past the header's own height; for
      // example, with a 120 px header, scrollY 80 keeps the header and scrollY 121 lets it go.
      if (scrollLayout.getScrollY() <= headerHeight) return;
      if (!(header.getVisibility() == View.VISIBLE || showingHeader) || hidingHeader) {
        return;
      }
      animation = new TranslateAnimation(0, 0, 0, -headerHeight);
      // Filling before and after holds the header at the start and end offsets, so it stays off
      // screen after the slide until HeaderHideListener sets it GONE.
      animation.setFillBefore(true);
      animation.setFillEnabled(true);
      animation.setFillAfter(true);
      animation.setDuration(400);
      HeaderHideListener hideListener = new HeaderHideListener(this);
      animation.setAnimationListener(hideListener);
      header.startAnimation(animation);
    } else {
      // Parsed as (visible and not hiding) or showing: a show is refused while the header is
      // steady on screen or already sliding in, so it starts from GONE or interrupts a running
      // hide.
      if (header.getVisibility() != View.GONE && !hidingHeader || showingHeader) {
        return;
      }
      animation = new TranslateAnimation(0, 0, -headerHeight, 0);
      animation.setFillBefore(true);
      animation.setFillEnabled(true);
      animation.setFillAfter(true);
      animation.setDuration(400);
      HeaderShowListener showListener = new HeaderShowListener(this);
      animation.setAnimationListener(showListener);
      header.startAnimation(animation);
    }
  }

  /**
   * A null title is ignored; a non-null one is also stored, which stops PageChromeClient from
   * overwriting the title view with page titles unless a load error occurs.
   */
  public BrowserPanel setTitle(final String title) {
    if (title != null) {
      titleView.setText(title);
      this.title = title;
    }
    return this;
  }

  public void loadUrl(String url) {
    if (url != null) {
      currentUrl = url;
      browserView.loadUrl(url);
    }
  }

  public void bindWebViewClients() {
    browserView.setWebViewClient(new PageWebViewClient(this));
    browserView.setWebChromeClient(new PageChromeClient(this));
  }

  /**
   * 设置错误消息的可见性
   */
  private void setErrorVisibility(int visibility) {
    errorLayout.setVisibility(visibility);
  }

  /**
   * True means the history had a page to go back to, so the caller can consume the back press;
   * false leaves the back press to the caller.
   */
  public boolean goBack() {
    if (browserView.canGoBack()) {
      browserView.goBack();
      return true;
    }

    return false;
  }

  public BrowserView getBrowserView() {
    return browserView;
  }

  public void destroy() {
    browserView.destroy();
  }

  public String getCurrentUrl() {
    return currentUrl;
  }

  public String getTitle() {
    return title;
  }
}
