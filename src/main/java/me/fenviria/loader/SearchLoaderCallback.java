/*
 * Callback pair for SearchLoader; both methods run on the main thread.
 */
package me.fenviria.loader;

/**
 * {@link SearchLoader} の開始と終了を受け取ります。
 */
public interface SearchLoaderCallback {

    void onStarted();

    /**
     * @param result 保存済みの検索結果（List&lt;SearchResult&gt;）
     */
    void onFinished(Object result);
}
