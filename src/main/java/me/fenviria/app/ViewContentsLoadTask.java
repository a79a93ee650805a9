/*
 * The DAO lookup runs in doInBackground off the main thread, and onPostExecute, which AsyncTask
 * runs on the UI thread, chooses how to display the page, so the activity's views are only touched
 * there.
 */
package me.fenviria.app;

import android.os.AsyncTask;
import android.view.View;

import me.fenviria.R;
import me.fenviria.dao.PreloadPageDao;
import me.fenviria.entity.PageRecord;
import me.fenviria.search.AnimationHelper;

/**
 * Looks up a preloaded page for url. If none is found, it falls back to loading the page over
 * the web.
 */
class ViewContentsLoadTask extends AsyncTask<Void, Void, PageRecord> {

    final ViewContentsActivity activity;
    final String url;

    ViewContentsLoadTask(ViewContentsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected PageRecord doInBackground(Void... params) {
        PreloadPageDao dao = new PreloadPageDao(activity);
        // A null result sends onPostExecute to the web path.
        return dao.getPage(url);
    }

    @Override
    protected void onPostExecute(PageRecord page) {
        if (page != null) {
            // With a stored page, the attention banner is scheduled to slide in from the top and
            // later slide out, using delays read from integer resources, while the stored HTML is
            // shown right away.
            AnimationHelper.fadeInDelayed(activity, activity.findViewById(R.id.view_attention), R.anim.slide_from_top,
                    activity.getResources().getInteger(R.integer.delay_millis_showing_attention));
            AnimationHelper.fadeOutDelayed(activity, activity.findViewById(R.id.view_attention), R.anim.slide_to_top,
                    activity.getResources().getInteger(R.integer.delay_millis_hiding_attention));
            activity.showHtml(page);
        } else {
            // Without a stored page, the banner is hidden at once and the live URL is loaded
            // instead.
            activity.findViewById(R.id.view_attention).setVisibility(View.GONE);
            activity.loadWebUrl(url);
        }
    }

}
