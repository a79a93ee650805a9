/*
 * Runs one search off the UI thread. start launches the AsyncTask, and onPreExecute notifies the
 * listener. doInBackground calls the helper's search, replaces the stored rows for the box and
 * reads them back. onPostExecute then hands that list to the helper's listener. Only the first
 * SearchBox passed is used.
 */
package me.fenviria.search;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.List;

import me.fenviria.dao.SearchResultDao;
import me.fenviria.entity.SearchBox;

/**
 * 検索をバックグラウンドで実行する。
 *
 */
class SearchTask extends AsyncTask {

    final SearchActionHelper helper;

    /**
     * コンストラクタ。
     *
     * @param helper
     *            {@link SearchActionHelper}
     */
    SearchTask(final SearchActionHelper helper) {
        super();
        this.helper = helper;
    }

    /**
     * リスナに結果を返す。
     *
     * @param results
     */
    protected void deliverResults(final List results) {
        // Runs on the UI thread after the background step; results may be null after a failed
        // search.
        super.onPostExecute(results);
        if (null != helper.listener) {
            helper.listener.onSearchComplete(results);
        }
    }

    /**
     * リクエストを開始する。
     *
     * @param boxes
     *            {@link SearchBox}
     */
    @TargetApi(11)
    public void start(final SearchBox... boxes) {
        // From Honeycomb on, the thread-pool executor lets several tasks run in parallel instead
        // of one after another.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            execute(boxes);
        } else {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, boxes);
        }
    }

    /**
     * バックエンドで検索を行う。
     *
     * @param boxes
     *            {@link SearchBox}
     * @return {@link List < SearchResult >}
     */
    protected List searchInBackground(final SearchBox... boxes) {
        // Extra boxes are ignored, and an empty array throws ArrayIndexOutOfBoundsException.
        final SearchBox box = boxes[0];

        final List resultList = helper.search(box);
        // A failed search yields null, which keeps the stored results and reaches the listener.
        if (null == resultList) {
            return null;
        }
        // Delete must precede insert so only the new run's rows remain for this box.
        helper.deleteResults(helper.context, box.id);
        helper.insertResults(helper.context, resultList);

        final SearchResultDao resultDao = new SearchResultDao(helper.context);
        // Returns rows read back through SearchResultDao rather than the parsed list.
        return resultDao.getResults(new SearchBox[] { box });
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return searchInBackground((SearchBox[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        deliverResults((List) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (null != helper.listener) {
            helper.listener.onSearchStarted();
        }
    }
}
