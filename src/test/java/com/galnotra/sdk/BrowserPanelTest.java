/*
 * Tests BrowserPanel on the real inflated panel layout under Robolectric. It covers the header,
 * progress bar and title while a page loads, the error view and its retry button, and the header
 * sliding away when the page is flung. settle() idles the main looper for one second so that
 * posted work runs. Page events are mostly fed by hand through the shadow WebView's clients rather
 * than by real loads.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnotra.sdk.base.web.BrowserView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class BrowserPanelTest extends SdkTestBase {
    private static final String URL = "https://news.example.test/today";
    private View root;
    private BrowserPanel panel;
    private BrowserView web;

    @Before
    public void buildPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = activity.getLayoutInflater().inflate(R.layout.lilith_sdk_browser_panel, null);
        activity.setContentView(root);
        panel = new BrowserPanel(root);
        web = panel.getBrowserView();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadShowsHeaderProgressAndPageTitle() {
        // Makes the next loadUrl run the started, progress 100 and finished callbacks, after which
        // the title shows the url.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        panel.loadUrl(URL);
        settle();
        assertEquals(URL, panel.getCurrentUrl());
        assertEquals(100, ((ProgressBar) root.findViewById(R.id.view_loading_progress)).getProgress());
        assertEquals(URL, ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_header).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_error).getVisibility());

        // A title set through setTitle is kept over one the page reports later.
        panel.setTitle("News");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Other page");
        assertEquals("News", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void errorShowsMessageAndRetryReloads() {
        panel.loadUrl(URL);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, URL, null);
        // ERROR_HOST_LOOKUP before finishing makes the error layout visible, and the title
        // received in between becomes the error message.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", URL);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page not available");
        client.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.view_loading_progress).getVisibility());
        assertEquals("Page not available", ((TextView) root.findViewById(R.id.tv_error_msg)).getText().toString());

        root.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.layout_error).getVisibility());
        // Retry hides the error layout and calls reload exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    private void fling(int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up events 10 ms apart at x 100; e.g. fling(100, 500) drags 400 px down
        // the screen, passing y 300 midway.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void headerSlideIsGuardedByLockAndRunningHide() {
        View header = root.findViewById(R.id.layout_header);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // While locked, a page start leaves the header GONE and starts no animation.
        panel.setHeaderLocked(true);
        client.onPageStarted(web, URL, null);
        settle();
        assertEquals(View.GONE, header.getVisibility());
        assertNull(header.getAnimation());

        panel.setHeaderLocked(false);
        client.onPageStarted(web, URL, null);
        settle();
        // Once unlocked, the next page start shows the header.
        assertEquals(View.VISIBLE, header.getVisibility());

        // A WebView has no content height under Robolectric, so the page is put 1000 px down as is.
        ReflectionHelpers.setField(root.findViewById(R.id.layout_scroll), "mScrollY", 1000);
        fling(100, 500);
        Animation hide = header.getAnimation();
        long start = SystemClock.uptimeMillis();
        // Once its first frame is stepped by hand, the hide animation is running and hidingHeader
        // is set.
        hide.getTransformation(start, new Transformation()); // its first frame
        assertTrue(panel.hidingHeader);
        fling(100, 500);
        // A second fling during the hide starts no new animation, so the same one is still
        // attached.
        assertSame(hide, header.getAnimation());
        hide.getTransformation(start + 400, new Transformation()); // its last frame
        // Stepping to start + 400 ms ends the hide, and the header is then GONE.
        assertEquals(View.GONE, header.getVisibility());
    }
}
