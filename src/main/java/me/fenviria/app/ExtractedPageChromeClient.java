/*
 * Forwards each load-progress value, from 0 to 100, of the extracted article page to the
 * activity's progress display.
 */
package me.fenviria.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExtractedPageChromeClient extends WebChromeClient {
    final ArticleExtractTask task;

    ExtractedPageChromeClient(ArticleExtractTask task) {
        this.task = task;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        task.activity.setProgressPercent(newProgress);
    }
}
