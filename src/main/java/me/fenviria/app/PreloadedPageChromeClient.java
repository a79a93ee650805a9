/*
 * WebChromeClient for ViewContentsActivity that passes every progress callback unchanged to
 * setProgressPercent, between the 0 and 100 that PreloadedPageViewClient sets at page start and
 * finish.
 */
package me.fenviria.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards page load progress (0 to 100) to the activity's indicator.
 */
class PreloadedPageChromeClient extends WebChromeClient {

    final ViewContentsActivity activity;

    PreloadedPageChromeClient(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.setProgressPercent(newProgress);
    }

}
