/*
 * Runs one auto-search pass on a background thread by calling the service's steps one after
 * another, then marks the run finished through AppInitializer and stops the service.
 */
package me.fenviria.service;

import me.fenviria.search.AppInitializer;

class SearchTask implements Runnable {

    final SearchService service;

    SearchTask(SearchService service) {
        this.service = service;
    }

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // 進捗通知
        service.showStartNotification();

        // 自動検索実行
        service.startSearches();

        // プログレスを0%に
        service.resetProgress();

        // 事前ページダウンロード
        service.preloadPages();

        // 通知センターに通知
        service.showFinishedNotification();

        // ログアップロード
        service.uploadLogs();

        AppInitializer.finishAutoSearch(service.getApplicationContext());

        // サービス終了
        service.stopSelf();
    }

}
