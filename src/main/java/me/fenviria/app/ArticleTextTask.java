package me.fenviria.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import de.l3s.boilerpipe.extractors.CommonExtractors;

import me.fenviria.R;
import me.fenviria.search.ShareHelper;

/**
 * Extracts the article text of the page and shares it.
 */
class ArticleTextTask extends AsyncTask<Void, Void, String> {
    final ViewContentsActivity activity;

    ArticleTextTask(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return extractText(params);
    }

    @Override
    protected void onPostExecute(String result) {
        shareText(result);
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
     * @return article text, or null on failure
     */
    protected String extractText(Void... params) {
        String result = null;
        try {
            // Extracts from the page HTML the bridge delivered; any failure leaves result null.
            result = CommonExtractors.ARTICLE_EXTRACTOR.getText(activity.pageHtml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param result article text
     */
    protected void shareText(String result) {
        super.onPostExecute(result);
        // Hides progress before the share opens; the title is the activity's pageTitle, not the
        // web view's.
        activity.hideProgress();
        activity.scheduleHideActionBar();
        ShareHelper.share(activity, activity.pageTitle, result);
    }
}
