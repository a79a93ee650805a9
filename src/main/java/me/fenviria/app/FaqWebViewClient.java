/*
 * Drives the FAQ screen's progress indicator from page start and finish events, and hands mailto
 * links to the activity's feedback e-mail handler instead of loading them.
 */
package me.fenviria.app;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FaqWebViewClient extends WebViewClient {

    final FaqActivity activity;

    FaqWebViewClient(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        activity.hideProgress();
        activity.updateLoadingPercent(100);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        activity.setProgressVisibility(View.VISIBLE);
        // Each new page resets the display to 0 and shows the progress view; onPageFinished below
        // hides it and sets 100.
        activity.updateLoadingPercent(0);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean result = false;

        // Returning true keeps the WebView from loading the mailto link itself; null or empty URLs
        // and every other scheme load normally.
        if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
            activity.sendFeedbackEmail(url);
            result = true;
        }

        return result;
    }

}
