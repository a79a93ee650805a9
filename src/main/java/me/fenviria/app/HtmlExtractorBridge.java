/*
 * JavaScript bridge: extractHtml receives page HTML from script running in the WebView and stores
 * it in the activity's pageHtml field.
 */
package me.fenviria.app;

import android.webkit.JavascriptInterface;

class HtmlExtractorBridge {

    final ViewContentsActivity activity;

    HtmlExtractorBridge(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void extractHtml(String html) {
        activity.pageHtml = html;
    }

}
