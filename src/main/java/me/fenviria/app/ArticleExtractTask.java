/*
 * Runs boilerpipe's article extractor on the page HTML held in activity.pageHtml and loads the
 * result into the activity's web view. onPreExecute shows the progress area on the UI thread.
 * doInBackground parses and classifies the HTML off the UI thread. onPostExecute gives the web
 * view extracted-page clients and loads the HTML. Both clients hold this task and reach the
 * activity through it, so progress and page-finished updates go to the same activity that started
 * the extraction.
 */
package me.fenviria.app;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import org.xml.sax.InputSource;

import de.l3s.boilerpipe.document.TextDocument;
import de.l3s.boilerpipe.extractors.CommonExtractors;
import de.l3s.boilerpipe.sax.BoilerpipeSAXInput;
import de.l3s.boilerpipe.sax.HTMLDocument;
import de.l3s.boilerpipe.sax.HTMLHighlighter;

import me.fenviria.R;

/**
 * Extracts the article part of the page and shows it in the web view.
 */
class ArticleExtractTask extends AsyncTask<Void, Void, String> {
    /**
     * Shared with ExtractedPageViewClient and ExtractedPageChromeClient, which update its progress
     * and title through this field.
     */
    final ViewContentsActivity activity;
    /** Base URL for the extracted page */
    final String url;

    /**
     * url only serves as base URL; the HTML processed is activity.pageHtml, set by
     * HtmlExtractorBridge.
     */
    ArticleExtractTask(ViewContentsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        return extractArticle(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showExtractedArticle(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.setProgressVisibility(View.VISIBLE);
        TextView progressMessage = (TextView)activity.findViewById(R.id.progress_msg);
        progressMessage.setVisibility(View.VISIBLE);
        progressMessage.setText(R.string.msg_extracting);
    }

    /**
     * @param params unused
     *
     * @return HTML of the article, or null on failure
     */
    protected String extractArticle(Void... params) {
        String result = null;

        try {
            // The extracting highlighter writes out only the blocks the extractor marked as
            // content, so the extractor must run on doc before instance.process.
            HTMLHighlighter instance = HTMLHighlighter.newExtractingInstance();
            // The same pageHtml is parsed twice: here into a TextDocument for classification, and
            // again by the highlighter, which uses the labels to pick which parts of the raw HTML
            // to keep.
            HTMLDocument htmlDoc = new HTMLDocument(activity.pageHtml);
            InputSource inputSource = htmlDoc.toInputSource();
            TextDocument doc = new BoilerpipeSAXInput(inputSource).getTextDocument();
            CommonExtractors.ARTICLE_EXTRACTOR.process(doc);
            result = instance.process(doc, activity.pageHtml);
        } catch (Exception e) {
            // An error while parsing or extracting is only printed, and result stays null; that
            // null is what showExtractedArticle then loads.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param result HTML of the article
     */
    protected void showExtractedArticle(String result) {
        // Calls AsyncTask's own onPostExecute, not this class's override, so there is no recursion
        // back into this method.
        super.onPostExecute(result);
        WebSettings settings = activity.getWebView().getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // These replace whatever clients the web view had before, so later loads report progress
        // and completion through this task's activity.
        activity.getWebView().setWebViewClient(new ExtractedPageViewClient(this));
        activity.getWebView().setWebChromeClient(new ExtractedPageChromeClient(this));
        // The article HTML is loaded with the original page URL as its base, so relative links and
        // images resolve against that page; no history URL is given.
        activity.getWebView().loadDataWithBaseURL(url, result, "text/html", "UTF-8", null);
    }
}
