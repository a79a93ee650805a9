/*
 * Checked exception for failed searches that keeps the message, the cause and the
 * SearchActionHelper that raised it.
 */
package me.fenviria.search;

/**
 * 検索に失敗した場合に送出される例外。
 *
 */
public class SearchException extends Exception {

    final SearchActionHelper helper;

    /**
     * コンストラクタ。
     */
    public SearchException(final SearchActionHelper helper, final String message,
            final Throwable cause) {
        super(message, cause);
        this.helper = helper;
    }

}
