package me.fenviria.search;

import java.util.List;

/**
 * リクエストの終了をリッスンするイベント・リスナ。
 *
 */
public interface SearchListener {

    /**
     * リクエスト処理を開始する。
     */
    void onSearchStarted();

    /**
     * リクエスト処理の終了時に呼び出されるリスナ・メソッド。
     *
     * @param results
     *            {@link List<SearchResult>}
     */
    void onSearchComplete(final List results);

}
