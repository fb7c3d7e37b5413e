package com.galnotra.sdk.base.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its OnScrollTopListener when a scroll reaches the top (true) or leaves it
 * (false).
 */
public class BrowserView extends WebView {
    private OnScrollTopListener onScrollTopListener;

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        onScrollTopListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollTopListener != null && (t == 0) != (oldt == 0)) {
            onScrollTopListener.onScrollTop(t == 0);
        }
    }

    public interface OnScrollTopListener {
        void onScrollTop(boolean reachedTop);
    }
}
