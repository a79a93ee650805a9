/*
 * Queries the activities that accept shared "text/plain" off the UI thread, then lists them in the
 * activity. When there are none, a not-found message is shown instead. The progress bar is hidden
 * in both cases. ShareTargetClickListener receives this task and the adapter to return the chosen
 * target to the caller.
 */
package me.fenviria.app;

import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.fenviria.R;
import me.fenviria.search.ShareHelper;
import me.fenviria.widget.ShareAppAdapter;

/**
 * Loads the activities that accept shared plain text and lists them.
 */
class ShareTargetLoadTask extends AsyncTask<Void, Void, List<ResolveInfo>> {
    final SelectActivityActivity activity;

    ShareTargetLoadTask(SelectActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ResolveInfo> doInBackground(Void... params) {
        return loadShareTargets(params);
    }

    @Override
    protected void onPostExecute(List<ResolveInfo> result) {
        showShareTargets(result);
    }

    /**
     * @param params unused
     *
     * @return activities that can receive plain text
     */
    protected List<ResolveInfo> loadShareTargets(Void... params) {
        List<ResolveInfo> result = new ArrayList<>();
        // The query needs only the application context, so this background step does not touch any
        // views of the activity.
        result.addAll(ShareHelper.queryShareActivities(
                activity.getApplicationContext(), "text/plain"));
        return result;
    }

    /**
     * Shows the list, or a message when nothing was found.
     *
     * @param result activities that can receive plain text
     */
    protected void showShareTargets(List<ResolveInfo> result) {
        ListView listShares = (ListView)activity.findViewById(R.id.list);
        View vgNotFoundMessage = activity.findViewById(R.id.not_found);
        View progressBar = activity.findViewById(R.id.progress);

        // An empty result shows only the not-found message; no adapter or listener is set on the
        // list.
        if (result.size() == 0) {
            TextView textNotFoundMessage = (TextView)vgNotFoundMessage.findViewById(R.id.text_not_found);
            textNotFoundMessage.setText(R.string.msg_activity_not_found);
            vgNotFoundMessage.setVisibility(View.VISIBLE);
            listShares.setVisibility(View.GONE);
            // The progress bar is hidden on both branches, so loading always ends with it gone.
            progressBar.setVisibility(View.GONE);
        } else {
            vgNotFoundMessage.setVisibility(View.GONE);
            listShares.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            ShareAppAdapter adapter = new ShareAppAdapter(activity, result);
            // The listener is set on the adapter instead of the list view, so a click reaches it
            // through the adapter's callback with the item position.
            adapter.setListener(new ShareTargetClickListener(this, adapter));

            listShares.setAdapter(adapter);
            listShares.setClickable(true);
            listShares.setFastScrollEnabled(true);
        }
    }
}
