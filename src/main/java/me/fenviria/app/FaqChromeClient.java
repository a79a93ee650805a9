/*
 * Passes WebView load progress to the FAQ screen's percentage display and stops the
 * pull-to-refresh spinner once loading is complete.
 */
package me.fenviria.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

class FaqChromeClient extends WebChromeClient {

    final FaqActivity activity;
    final PullToRefreshWebView refreshView;

    FaqChromeClient(FaqActivity activity, PullToRefreshWebView refreshView) {
        this.activity = activity;
        this.refreshView = refreshView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.updateLoadingPercent(newProgress);
        // Progress runs from 0 to 100, so only a finished load ends the refresh indicator.
        if (newProgress == 100) {
            refreshView.onRefreshComplete();
        }
    }

}
