/*
 * WebViewClient for ViewContentsActivity: onPageStarted marks the activity busy, records the URL
 * and shows the progress indicator at 0, while onPageFinished refreshes the nav buttons and title,
 * hides the indicator, schedules the action bar to hide and asks the page to pass its HTML to the
 * EXTRACTOR interface. PreloadedPageChromeClient fills in the progress between the two.
 */
package me.fenviria.app;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the activity's busy flag, URL, title, progress and nav buttons in step with WebView page
 * loads.
 */
class PreloadedPageViewClient extends WebViewClient {

    final ViewContentsActivity activity;

    PreloadedPageViewClient(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        // busy is cleared only after the extraction script has been requested.
        super.onPageFinished(webview, url);
        activity.updateNavButtons();
        activity.setPageTitle(webview.getTitle());
        activity.hideProgress();
        // Progress ends at 100 whatever the last chrome callback reported.
        activity.setProgressPercent(100);

        activity.scheduleHideActionBar();
        // Hands the rendered page's HTML to the EXTRACTOR JavaScript interface
        webview.loadUrl("javascript:window.EXTRACTOR.extractHtml(document.documentElement.outerHTML);");
        activity.busy = false;
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        // busy and currentUrl are set before anything else, so they are already current once the
        // page starts.
        activity.busy = true;
        activity.currentUrl = url;
        super.onPageStarted(webview, url, favicon);

        // Shows the indicator reset to 0; PreloadedPageChromeClient raises it as the page loads.
        activity.setProgressVisibility(View.VISIBLE);
        activity.setProgressPercent(0);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Returning false lets the WebView load every link itself, so a tapped link also goes
        // through onPageStarted and onPageFinished.
        return false;
    }

}
