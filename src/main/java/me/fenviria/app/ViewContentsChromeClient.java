/*
 * Forwards each load-progress value, from 0 to 100, of the activity's web view to its progress
 * display.
 */
package me.fenviria.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ViewContentsChromeClient extends WebChromeClient {
    final ViewContentsActivity activity;

    ViewContentsChromeClient(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.setProgressPercent(newProgress);
    }

}
