/*
 * Runs the automatic search as a started service. onStart checks the preferences, captures the
 * WebView user agent and a Handler, and then hands the work to a SearchTask thread. That thread
 * calls the package-level steps in order, and they share state through fields. latch and
 * searchBoxes wait on the searches, and currentUrl, charset and pageContent carry each page from
 * fetchPage through detectCharset to savePage. Notification id 1 is the ongoing progress notice
 * and id 2 is the finished notice.
 */
package me.fenviria.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.fenviria.R;
import me.fenviria.app.MainActivity;
import me.fenviria.dao.PreloadPageDao;
import me.fenviria.dao.SearchBoxDao;
import me.fenviria.dao.SearchResultDao;
import me.fenviria.entity.PageRecord;
import me.fenviria.entity.SearchBox;
import me.fenviria.entity.SearchResult;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.Logger;
import me.fenviria.search.PowerUtils;
import me.fenviria.search.SearchActionHelper;
import me.fenviria.search.SearchListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 自動検索を実行するサービスです。
 */
public final class SearchService extends Service implements
        SearchListener {

    /**
     * Sized to the number of search boxes; onSearchComplete counts it down once per finished
     * search.
     */
    private CountDownLatch latch;

    private List searchBoxes;

    private String currentUrl;

    /**
     * Set by detectCharset, then used both to decode the page and as the encoding saved with it.
     */
    private String charset;

    /**
     * Set to null after a failed download, so savePage skips that URL.
     */
    private String pageContent;

    private Notification.Builder notificationBuilder;

    private NotificationManager notificationManager;

    private String userAgent;

    /**
     * Created in onStart, which Android calls on the main thread, so every posted WebViewLoader
     * runs there.
     */
    private Handler handler;

    public SearchService() {
        super();
    }

    /**
     * 実行中の通知の進捗を更新します（100を上限とします）。
     *
     * @param progress
     */
    private void updateProgress(final int progress) {
        // Caps the value at 100, so a progress of 120 shows as 100. Assigning FLAG_ONGOING_EVENT
        // keeps the notice from being swiped away while the search runs.
        notificationBuilder.setProgress(100, progress <= 100 ? progress : 100, false);
        final Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(
                1,
                notification
        );
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void fetchPage(final String urlString) {
        // The post returns at once, so the WebView load on the main thread runs alongside the HTTP
        // download below on the calling thread.
        handler.post(new WebViewLoader(SearchService.this, urlString));

        // 別スレッドで本文をダウンロード
        final HttpClient client = new DefaultHttpClient();
        try {
            client.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
            // Follows up to five redirects, including ones that revisit a URL.
            client.getParams().setParameter(ClientPNames.MAX_REDIRECTS, 5);
            final HttpGet request = new HttpGet(urlString);
            request.setHeader("Content-Type", "text/html");
            request.setHeader("User-Agent", userAgent);
            final HttpResponse response = client.execute(request);

            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            response.getEntity().writeTo(bos);
            final byte[] bytes = bos.toByteArray();

            // Decodes as UTF-8 only to find the meta tags; the real decode follows.
            detectCharset(new String(bytes, "UTF-8"));
            // A charset name the platform doesn't support throws, and the catch below then sets
            // pageContent to null.
            pageContent = new String(bytes, charset);

        } catch (final Exception e) {
            pageContent = null;
            e.printStackTrace();

        } finally {
            // Runs on success and failure alike, releasing the client's connections.
            client.getConnectionManager().shutdown();
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /*
     * (非 Javadoc)
     *
     * @see me.fenviria.search.SearchListener#onSearchStarted()
     */
    @Override
    public void onSearchStarted() {
    }

    /*
     * (非 Javadoc)
     *
     * @see me.fenviria.search.SearchListener#onSearchComplete(java.util.List)
     */
    @Override
    public void onSearchComplete(final List results) {
        // Ignores the results and only counts down the latch, so each completed search unblocks
        // startSearches by one.
        latch.countDown();
    }

    /**
     * HTMLのmetaタグから文字コードを判定します。
     *
     * @param text
     */
    private void detectCharset(final String text) {
        // A local that shadows the field; the field is assigned only at the end.
        String charset = null;

        try {
            // ContentTypeのmetaタグの場合
            Matcher matcher = Pattern.compile(
                    "<meta *http-equiv=\"content-type\" *content=\"[^;]*; *charset=([^\"]*)\"[^>]*>")
                    .matcher(text.toLowerCase(Locale.ENGLISH));
            if (matcher.find()) {
                charset = matcher.group(1).toUpperCase(Locale.ENGLISH);
            } else {
                // HTML5のmetaタグの場合
                matcher = Pattern.compile("<meta charset=\"([^\"]*)\"[^>]*>").matcher(
                        text.toLowerCase(Locale.ENGLISH));
                if (matcher.find()) {
                    // This branch keeps the lower-cased capture, without upper-casing it.
                    charset = matcher.group(1);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // デフォルト
        if (TextUtils.isEmpty(charset)) {
            // Falls back when neither pattern matches or the capture is empty.
            charset = "UTF-8";
        }

        this.charset = charset;
    }

    /**
     * すべての検索ボックスで検索を行い、完了を最大180秒待ちます。
     */
    void startSearches() {
        final SearchActionHelper search = new SearchActionHelper();
        search.setListener(SearchService.this);

        searchBoxes = new SearchBoxDao(SearchService.this).getItems();
        // With zero boxes the latch starts at 0, so await returns immediately.
        latch = new CountDownLatch(searchBoxes.size());

        final Iterator iterator = searchBoxes.iterator();
        while (iterator.hasNext()) {
            final SearchBox box = (SearchBox) iterator.next();
            Logger.debug("search(): " + box.title);
            // Starts each box's search; completions come back through onSearchComplete.
            search.execute(getApplicationContext(), box);
        }

        try {
            // The boolean result is ignored, so after 180 seconds the run continues even if some
            // searches haven't reported.
            latch.await(180, TimeUnit.SECONDS);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 検索結果のページを事前にダウンロードします。
     */
    void preloadPages() {
        // 事前に情報をクリア
        new PreloadPageDao(this).clear();

        // 事前ダウンロードの設定を読み取る
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(SearchService.this);

        // Preloading is on unless the "preload" preference is set to false.
        if (!prefs.getBoolean("preload", true)) {
            // ダウンロードを行わない場合はここで終了
            // 事前ページダウンロードのキャンセルを示すため100%とみなす
            updateProgress(100);

        } else {
            final List results = new SearchResultDao(getApplicationContext())
                    .getResults(new SearchBox[] {
                        null
                    });

            // 検索結果のURLが取得できるようになったので事前にダウンロードを行う
            int progress = 0;
            final Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                final SearchResult result = (SearchResult) iterator.next();
                currentUrl = result.url;
                Logger.debug("preload: " + currentUrl);
                fetchPage(currentUrl);
                savePage();

                // 進捗状況を更新
                progress += 100 / results.size();
                updateProgress(progress);
            }

            // 事前ページダウンロード完了を示すため画面上100%とする
            updateProgress(100);
        }
    }

    /**
     * 設定で許可されている場合にログを送信します。
     */
    void uploadLogs() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Opt-in: logs go out only when "accept_send_logs" is true, and it defaults to false.
        if (prefs.getBoolean("accept_send_logs", false)) {
            // ログの送信
            AppInitializer.sendLogs(this);
        }
    }

    /**
     * 検索実行中の通知を表示します。
     */
    void showStartNotification() {
        // Must run before updateProgress or resetProgress, which reuse this builder and
        // notificationManager.
        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_search_finished)
                .setTicker(getString(R.string.msg_search_running))
                .setContentTitle(getString(R.string.msg_search_running))
                .setContentText(getString(R.string.msg_search_running_text));

        final Intent resultIntent = new Intent(this, MainActivity.class);

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        // An indeterminate bar until resetProgress switches to a 0-100 scale.
        notificationBuilder.setProgress(0, 0, true);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Removes any finished notice left from an earlier run before showing the ongoing one.
        notificationManager.cancel(2);
        notificationManager.notify(
                1,
                notification
        );
    }

    /**
     * 実行中の通知を進捗0%の表示に切り替えます。
     */
    void resetProgress() {
        notificationBuilder.setProgress(100, 0, false);
        final Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1,
                notification);
    }

    /**
     * 検索完了の通知を表示します。
     */
    void showFinishedNotification() {
        final Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_search_finished)
                .setTicker(getString(R.string.msg_search_finished))
                .setContentTitle(getString(R.string.msg_search_finished))
                .setContentText(getString(R.string.msg_search_finished_text));

        final Intent resultIntent = new Intent(this, MainActivity.class);

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);

        builder.setAutoCancel(true);
        // Alternates off and on times in milliseconds: no initial delay, then three 250 ms buzzes
        // separated by 100 ms pauses.
        builder.setVibrate(new long[] {
                0, 250, 100, 250, 100, 250, 100
        });

        final Notification notification = builder.build();
        // Blinks the LED red, 1 second on and 3 seconds off.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.RED;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 3000;

        // Replaces the ongoing notice with the finished one; auto-cancel dismisses it when tapped.
        notificationManager.cancel(1);
        notificationManager.notify(
                2,
                notification
        );
    }

    /**
     * ダウンロードしたHTMLを保存します。
     */
    private void savePage() {
        // Skips null or empty content, so a failed download leaves no record for that URL.
        if (!TextUtils.isEmpty(pageContent)) {
            final PageRecord record = new PageRecord();
            record.url = currentUrl;
            record.encoding = charset;
            record.content = pageContent;
            new PreloadPageDao(this).savePage(record);
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onStart(final Intent intent, final int startId) {
        // 自動検索が有効な場合のみサービスを起動
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Runs only when auto_search is true and either charging isn't required or the device is
        // plugged in. For example, auto_search true, when_plugged true and unplugged does nothing.
        if (prefs.getBoolean("auto_search", false)
                && (!prefs.getBoolean("auto_search_when_plugged",
                        true) || PowerUtils.isPlugged(SearchService.this))) {

            AppInitializer.prepareAutoSearch(getApplicationContext());

            // ユーザエージェントの取得
            final WebView wv = new WebView(getApplicationContext());
            // The user agent and the handler must both be set before the task thread starts,
            // because fetchPage uses both.
            userAgent = wv.getSettings().getUserAgentString();

            // 外部URLのローダーのためHandlerを生成
            handler = new Handler();

            AppInitializer.startAutoSearch(getApplicationContext());

            // Moves the blocking searches and downloads off the main thread.
            new Thread(new SearchTask(this)).start();
        }
    }
}
