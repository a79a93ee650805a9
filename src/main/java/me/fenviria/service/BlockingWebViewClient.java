/*
 * Returns true for every navigation a page requests, so the WebView never follows links or
 * redirects out of the URL that loadUrl started.
 */
package me.fenviria.service;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BlockingWebViewClient extends WebViewClient {

    final WebViewLoader loader;

    BlockingWebViewClient(WebViewLoader loader) {
        this.loader = loader;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
     * java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // ページ内からの遷移は行わない
        return true;
    }
}
