/*
 * Stand-in for com.handmark.pulltorefresh.library.CustomWebView, the app's own WebView variant kept
 * beside the PullToRefresh library: a plain WebView that reports the vertical scroll direction
 * (true = scrolling back toward the top, the bars should show) and a swipe in from the left edge.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public interface OnScrollListener {
        void onScrollVertical(boolean scrollingDown);
    }

    public interface OnBezelSwipeListener {
        void onBezelSwipeFromLeft();
    }

    /** width of the left edge a bezel swipe starts in, and the distance it must travel, in dp */
    private static final float BEZEL_DP = 24f;
    private static final float SWIPE_DP = 80f;

    private OnScrollListener scrollListener;
    private OnBezelSwipeListener bezelSwipeListener;
    private boolean bezelTracking;
    private float downX;
    private float downY;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnBezelSwipeListener(OnBezelSwipeListener listener) {
        bezelSwipeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && t != oldt) {
            scrollListener.onScrollVertical(t < oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float density = getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                bezelTracking = downX <= BEZEL_DP * density;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (bezelTracking && dx >= SWIPE_DP * density
                        && Math.abs(event.getY() - downY) < dx) {
                    bezelTracking = false;
                    if (bezelSwipeListener != null) {
                        bezelSwipeListener.onBezelSwipeFromLeft();
                    }
                }
                break;
            default:
                bezelTracking = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
