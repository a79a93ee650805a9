/*
 * Fetches a Google results page over HTTP and parses it into ranked SearchResult objects. The
 * page's language, size, news mode, period, safe-search and query come from a SearchBox and
 * preferences. It also replaces a box's stored rows in the search_results table. execute stores
 * the context and starts a SearchTask. That task calls search, then deleteResults and
 * insertResults, and reports to the listener set through setListener. The context field must
 * therefore be set by execute before the task runs.
 */
package me.fenviria.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.fenviria.R;
import me.fenviria.entity.SearchBox;
import me.fenviria.entity.SearchResult;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Android上でGoogleの検索結果を取得する。
 *
 */
public final class SearchActionHelper {

    private static final Pattern GOOGLE_REDIRECT_PATTERN = Pattern
            .compile("^<a href=\"/url\\?q=([^&\"]*)[^\"]*\"[^>]*>(.*)</a>");

    /**
     * Fallback for anchors without the /url?q= wrapper; group 1 is the whole href, which may be
     * relative.
     */
    private static final Pattern DIRECT_LINK_PATTERN = Pattern
            .compile("^<a href=\"([^\"]*)\"[^>]*>(.*)</a>");

    /**
     * アプリケーションのコンテキスト。
     */
    Context context;

    /**
     * リクエスト・リスナ。
     */
    SearchListener listener;

    /**
     * HTTP通信をしてGoogle Searchを行う。
     *
     * @param host
     *            ホスト名。
     * @param path
     *            パス名。
     * @param parameters
     *            クエリ・パラメータ。nullを許可する。
     * @return レスポンス本文。
     * @throws SearchException
     *             例外が発生した場合。
     */
    private ByteArrayOutputStream request(final String host, final String path,
            Bundle parameters) throws SearchException {
        // A null argument becomes an empty Bundle so the key loop below needs no null check.
        if (null == parameters) {
            // 空のオブジェクトを作成する。
            parameters = new Bundle();
        }

        // リクエスト設定
        final BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Sets HTTP/1.1 and a utf-8 content charset on a fresh parameter set that is used only by
        // this request's client.
        HttpProtocolParams.setContentCharset(params, "utf-8");

        // URL生成
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        // Only scheme, path and query go into the URI string; the host is supplied separately to
        // execute through HttpHost.
        builder.path(path);
        final Set<String> keys = parameters.keySet();
        for (final String key : keys) {
            // appendQueryParameter percent-encodes each key and value; every value is read back as
            // a string.
            builder.appendQueryParameter(key, parameters.getString(key));
        }

        // リクエストを発行する。
        final HttpGet httpGet = new HttpGet(builder.build().toString());

        // A new client is created per request and shut down in the finally block, so no connection
        // is reused between searches.
        final HttpClient client = new DefaultHttpClient(params);
        try {
            final HttpHost httpHost = new HttpHost(host);
            final HttpResponse response = client.execute(httpHost, httpGet);
            // A non-200 status is turned into an IOException so the catch below reports it like
            // any other failure.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new IOException(response.getStatusLine().toString());
            }
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is buffered in memory before it is returned.
            response.getEntity().writeTo(body);
            return body;

        } catch (final Exception e) {
            // Every failure, including an HTTP error status or a response without an entity, is
            // rethrown as SearchException.
            throw new SearchException(this, "Failed to request or receive response.", e);
        } finally {
            // Runs after both the return and the throw paths, releasing the client's connections.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Replaces numeric character references first, then the four named entities, "&amp;" last.
     * "&#39;" and "&#x27;" both become "'". Values are cast to char, so only their low 16 bits are
     * kept.
     */
    private String decodeEntities(final String str) {
        final Pattern p = Pattern.compile("&#(\\d+);|&#[xX]([\\da-fA-F]+);");
        final Matcher m = p.matcher(str);
        final StringBuffer result = new StringBuffer();

        while (m.find()) {
            Character ch;

            if (m.group(1) != null) {
                ch = new Character((char) Integer.parseInt(m.group(1)));
            } else {
                ch = new Character((char) Integer.parseInt(m.group(2), 16));
            }

            // quoteReplacement is needed because a decoded character such as "$" (from "&#36;") or
            // "\" would otherwise be read as a group reference or escape.
            m.appendReplacement(result, Matcher.quoteReplacement(ch.toString()));
        }
        m.appendTail(result);

        // Each named entity is replaced over the whole string, in this order, so "&amp;lt;"
        // becomes "&lt;".
        return result.toString()
                .replaceAll("&quot;", "\"")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&");
    }

    /**
     * 検索を行う。
     *
     * @param searchBox
     * @return {@link List < SearchResult >}、失敗した場合はnull
     */
    List search(final SearchBox searchBox) {
        // Starts at 1 and only advances for results that are kept, so skipped chunks leave no gaps
        // in rank.
        int rank = 1;
        final List results = new ArrayList();
        final Bundle parameters = new Bundle();
        // The interface language follows the device's default locale language code.
        parameters.putString("hl", Locale.getDefault().getLanguage());

        // 検索種別がニュースの場合
        if ("2".equals(searchBox.site)) {
            // A SearchBox site value of "2" switches the query to news results; any other value
            // leaves the default web search.
            parameters.putString("tbm", "nws");
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Used only when the box has no googleNum of its own.
        final String defaultNum = prefs.getString("num_search", "20");

        // 検索パラメータ
        final String num = !TextUtils.isEmpty(searchBox.googleNum) ? searchBox.googleNum : defaultNum;
        // Falls back to 20 when the chosen value is not an integer; for example, "abc" becomes 20
        // and "10" becomes 10.
        int numInt = 20;
        try {
            numInt = Integer.parseInt(num);
        } catch (final NumberFormatException e) {}

        // num = マッチした件数
        parameters.putString("complete", "0");
        // Sends the parsed number, which is also the cap on results collected below.
        parameters.putString("num", Integer.toString(numInt));

        if (!TextUtils.isEmpty(searchBox.lang)) {
            // lr = 表示される言語
            parameters.putString("lr", searchBox.lang);
        }

        // 検索期間
        parameters.putString("tbs", "qdr:" + searchBox.span);

        // セーフサーチ設定。
        parameters.putString("safe", searchBox.safeSearch);

        // 検索キーワード。
        parameters.putString("q", searchBox.phrase);

        try {
            ByteArrayOutputStream resultBytes;
            if (Locale.getDefault().equals(Locale.JAPAN)) {
                resultBytes = request("www.google.co.jp", "/search", parameters);
            } else {
                resultBytes = request("www.google.com", "/search", parameters);
            }
            // UTF-8で読み込む

            final String resultStr = resultBytes.toString("UTF-8");
            // Chunk 0 is everything before the first heading and is skipped by starting the loop
            // at 1.
            final String[] chunks = resultStr.split("<h3");
            String chunk;

            // <h3>ごとに検索結果を解析する

            for (int i = 1; i < chunks.length; i++) {
                Matcher redirectMatcher;
                chunk = chunks[i];

                String url = null;
                String title = null;

                // Strips the rest of the h3 opening tag, so the anchored patterns can match the
                // anchor right after it; for example, ' class="r"><a href=…' becomes '<a href=…'.
                chunk = chunk.replaceAll("^[^>]*>", "");

                // /url?q= 形式のリダイレクトリンク
                redirectMatcher = GOOGLE_REDIRECT_PATTERN.matcher(chunk);
                // 直接リンク
                final Matcher directMatcher = DIRECT_LINK_PATTERN.matcher(chunk);

                // The redirect form is tried first; the direct form is only consulted when it
                // fails.
                if (redirectMatcher.find()) {
                    url = redirectMatcher.group(1);
                    title = redirectMatcher.group(2);
                } else if (directMatcher.find()) {
                    url = directMatcher.group(1);
                    final boolean isJapan = Locale.getDefault().equals(Locale.JAPAN);
                    if (url.startsWith("/")) {
                        // 相対パス
                        if (isJapan) {
                            url = "http://www.google.co.jp" + url;
                        } else {
                            url = "http://www.google.com" + url;
                        }
                    }
                    title = directMatcher.group(2);
                }

                // Chunks where neither pattern matched, or whose link text is empty, are dropped
                // without consuming a rank.
                if (!TextUtils.isEmpty(title)) {
                    // Cuts markup after a closing anchor and removes all remaining tags, leaving
                    // plain text for entity decoding.
                    title = title.replaceAll("</a>.*$", "").replaceAll("<[^>]+>", "");
                    title = decodeEntities(title);

                    if (Locale.getDefault().equals(Locale.JAPAN)) {
                        // Titles matching the msg_news_header_tail string are skipped, by suffix
                        // under ja_JP and by prefix otherwise, without consuming a rank.
                        if (title.endsWith(context.getString(R.string.msg_news_header_tail))) {
                            continue;
                        }
                    } else {
                        if (title.startsWith(context.getString(R.string.msg_news_header_tail))) {
                            continue;
                        }
                    }

                    final SearchResult result = new SearchResult();
                    // Non-positive box ids are stored as -1.
                    result.searchBoxId = searchBox.id > 0 ? searchBox.id : -1;
                    result.searchPhrase = searchBox.phrase;
                    result.rank = rank++;
                    // The q value is still percent-encoded from the page, so it is decoded before
                    // storage.
                    result.url = Uri.decode(url);
                    result.title = title;
                    results.add(result);

                    // Stops once numInt results exist; for example, with 20 the 20th result makes
                    // rank 21, which breaks the loop.
                    if (rank > numInt) {
                        break;
                    }
                }
            }
        } catch (final SearchException se) {
            // Failures return null rather than an empty list, which SearchTask uses to keep the
            // stored rows.
            Logger.error("Failed to search", se);
            return null;
        } catch (final UnsupportedEncodingException e) {
            Logger.error("Failed to search", e);
            return null;
        }

        // May be empty when the page had no usable headings.
        return results;
    }

    /**
     * 検索結果を削除する。
     */
    synchronized void deleteResults(final Context context, final int searchBoxId) {
        // Opens its own writable database and closes it in finally; the method is synchronized on
        // this helper, so calls on one instance do not overlap.
        final DatabaseHelper databaseHelper = new DatabaseHelper(context);
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final StringBuilder sql = new StringBuilder();
        SQLiteStatement statement = null;

        try {
            // Removes every stored row for the box, including ones from earlier runs.
            sql.append("DELETE FROM search_results WHERE search_box_id = ?;");
            statement = db.compileStatement(sql.toString());
            statement.bindLong(1, searchBoxId);
            statement.execute();

        } finally {
            if (null != statement) {
                statement.close();
            }
            db.close();
        }
    }

    /**
     * 検索結果を挿入する。
     */
    synchronized void insertResults(final Context context, final List resultList) {
        final DatabaseHelper databaseHelper = new DatabaseHelper(context);
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final StringBuilder sql = new StringBuilder();
        SQLiteStatement statement = null;

        try {
            // Each element is cast to SearchResult, so a list holding anything else throws
            // ClassCastException partway through.
            for (final Object o : resultList) {
                final SearchResult result = (SearchResult) o;
                sql.append("INSERT INTO search_results (");
                sql.append("search_box_id, search_phrase, rank, url, title, read, ");
                sql.append("updated_at, created_at");
                // read starts at 0 and both timestamps take SQLite's local time at insert.
                sql.append(") values (?, ?, ?, ?, ?, 0, ");
                sql.append("DATETIME('now', 'localtime'), DATETIME('now', 'localtime'));");

                statement = db.compileStatement(sql.toString());
                // Bind indexes 1 to 5 follow the placeholder order: box id, phrase, rank, url,
                // title.
                statement.bindLong(1, result.searchBoxId);
                statement.bindString(2, result.searchPhrase);
                statement.bindLong(3, result.rank);
                statement.bindString(4, result.url);
                statement.bindString(5, result.title);
                statement.executeInsert();
                statement.close();
                // Clearing the reference after close lets the finally block close only a statement
                // left open by an exception.
                statement = null;
            }

        } finally {
            if (null != statement) {
                statement.close();
            }
            db.close();
        }
    }

    /**
     * 検索を行う。
     *
     * @param context
     *            アプリケーションのコンテキスト。
     * @param searchBox
     *            検索パラメータ等を格納したDAO。
     */
    public void execute(final Context context, final SearchBox searchBox) {
        // Each call starts a new task; the stored context is the one search and the database
        // methods will use.
        this.context = context;
        final SearchTask searchTask = new SearchTask(this);
        searchTask.start(searchBox);
    }

    /**
     * リスナを登録する。
     *
     * @param listener
     */
    public void setListener(final SearchListener listener) {
        // Read by SearchTask before and after the search; a null listener means no callbacks.
        this.listener = listener;
    }
}
