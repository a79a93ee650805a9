/*
 * Tracks loading of the extracted article page in the activity: on start it marks the activity
 * busy, records the URL and resets progress to 0. On finish it refreshes navigation buttons and
 * title, hides progress and clears busy.
 */
package me.fenviria.app;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExtractedPageViewClient extends WebViewClient {
    final ArticleExtractTask task;

    ExtractedPageViewClient(ArticleExtractTask task) {
        this.task = task;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load every clicked link itself, so navigation stays
        // inside the app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        task.activity.updateNavButtons();
        task.activity.setPageTitle(view.getTitle());
        task.activity.hideProgress();
        task.activity.setProgressPercent(100);
        task.activity.scheduleHideActionBar();
        // busy is set to true in onPageStarted, so it stays true for the whole time a page is
        // loading.
        task.activity.busy = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        task.activity.busy = true;
        task.activity.currentUrl = url;
        super.onPageStarted(view, url, favicon);
        task.activity.setProgressVisibility(View.VISIBLE);
        task.activity.setProgressPercent(0);
    }
}
