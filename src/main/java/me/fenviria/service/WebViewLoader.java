package me.fenviria.service;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import me.fenviria.search.Logger;

/**
 * Runnable that SearchService.fetchPage posts to its Handler. It creates a WebView on the service
 * context with JavaScript on and caching off, then loads the URL. BlockingWebViewClient keeps the
 * WebView on that URL. Nothing reads the load's outcome, and any exception is only logged.
 */
class WebViewLoader implements Runnable {

    final SearchService service;

    final String url;

    WebViewLoader(SearchService service, String url) {
        this.service = service;
        this.url = url;
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void run() {
        // WebViewでJavaScriptを有効にしてページを読み込む
        try {
            final WebView wv = new WebView(service);

            wv.setWebViewClient(new BlockingWebViewClient(WebViewLoader.this));

            final WebSettings settings = wv.getSettings();
            // LOAD_NO_CACHE makes every load fetch fresh content from the network.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLoadsImagesAutomatically(true);
            settings.setJavaScriptEnabled(true);

            wv.loadUrl(url);

        } catch (final Exception e) {
            Logger.error("load with webview: failed: " + url, e);
        }
    }

}
