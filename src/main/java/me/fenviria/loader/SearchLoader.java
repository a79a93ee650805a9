/*
 * One-shot AsyncTask: load runs it on the shared thread pool, doInBackground reads the saved
 * results for the given boxes through SearchResultDao, and the optional callback gets onStarted
 * before and onFinished after, both on the main thread.
 */
package me.fenviria.loader;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import me.fenviria.dao.SearchResultDao;
import me.fenviria.entity.SearchBox;

/**
 * 保存済みの検索結果をバックグラウンドで読み込みます。
 */
public class SearchLoader extends AsyncTask<SearchBox, Void, List> {

    private final Context context;

    private SearchLoaderCallback callback;

    public SearchLoader(final Context context) {
        this.context = context;
    }

    /**
     * Set this before load, or onStarted may already have passed.
     */
    public void setCallback(final SearchLoaderCallback callback) {
        this.callback = callback;
    }

    public void load(final SearchBox... boxes) {
        // THREAD_POOL_EXECUTOR lets several loaders run at once instead of queueing; an AsyncTask
        // runs only once, so each load needs a new SearchLoader.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, boxes);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    protected List doInBackground(final SearchBox... boxes) {
        return new SearchResultDao(context).getResults(boxes);
    }

    @Override
    protected void onPostExecute(final List result) {
        if (callback != null) {
            callback.onFinished(result);
        }
    }
}
