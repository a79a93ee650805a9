/*
 * Runs SearchService the way the daily alarm does: AlarmScheduler arms the alarm, its
 * PendingIntent is fired, and the intent it starts is handed to a Robolectric-built service. The
 * run finishes asynchronously, so waitStopped keeps idling the main looper until the service stops
 * itself. The tests then read what the run left behind, namely search results per box, preloaded
 * pages with their charset, notifications, logged messages and the remaining actions. They also
 * check that an unplugged device under the default plugged-only setting gets no finished run and
 * no notification.
 */
package me.fenviria.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.List;

import me.fenviria.dao.ActionDao;
import me.fenviria.dao.PreloadPageDao;
import me.fenviria.dao.SearchBoxDao;
import me.fenviria.dao.SearchResultDao;
import me.fenviria.entity.Action;
import me.fenviria.entity.ActionType;
import me.fenviria.entity.PageRecord;
import me.fenviria.entity.SearchBox;
import me.fenviria.entity.SearchResult;
import me.fenviria.search.AlarmScheduler;
import me.fenviria.search.DatabaseHelper;
import standin.SearchEngine;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    /**
     * Prefix of the result URLs the assertions expect from the SearchEngine on port 80.
     */
    private static final String PAGES = "http://127.0.0.1:80/pages/";

    private Application app;
    private SharedPreferences prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Arms the daily alarm, fires its own PendingIntent and starts the service it names. */
    private SearchService startFromAlarm() throws Exception {
        // Arms the real daily alarm, so the test also covers that its PendingIntent names the
        // service to start.
        AlarmScheduler.scheduleDaily(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Under Robolectric, firing the PendingIntent only records a start request; the service is
        // not created until it is built below.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        // create and startCommand with flags 0 and start id 1 run the service's normal start on
        // the test thread.
        return Robolectric.buildService(SearchService.class, started).create().startCommand(0, 1).get();
    }

    private void waitStopped(SearchService service) throws InterruptedException {
        // Waits up to 60 seconds, idling the main looper every 20 ms so work posted there can run;
        // the assertion after the loop fails the test if the service never stopped itself.
        long end = System.currentTimeMillis() + 60000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static SearchBox box(int order, String phrase, String site, String num) {
        SearchBox box = new SearchBox();
        // The two boxes of the first test get showOrder 1 and 2 and are later read back by
        // position, with name and phrase set to the same text.
        box.showOrder = order;
        box.name = phrase;
        box.phrase = phrase;
        box.site = site;
        box.googleNum = num;
        return box;
    }

    private List<SearchResult> results(SearchBox box) {
        return new SearchResultDao(app).getResults(box);
    }

    @Test
    public void alarmSearchesEveryBoxPreloadsNotifiesAndUploadsLogs() throws Exception {
        prefs.edit().putBoolean("auto_search", true).putBoolean("accept_send_logs", true)
                .putString("num_search", "5").commit();
        // A sticky battery broadcast with EXTRA_PLUGGED set to AC makes the device read as
        // charging; the second test leaves it out and is skipped, while the third turns
        // auto_search_when_plugged off instead.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        SearchBoxDao boxes = new SearchBoxDao(app);
        // Box 1 is a site 1 search with googleNum 1, and box 2 a site 2 search with an empty
        // googleNum.
        boxes.saveBox(box(1, "android", "1", "1"));
        boxes.saveBox(box(2, "android news", "2", ""));
        // The engine is stopped in finally, so a failed wait does not leave port 80 bound for
        // later tests.
        SearchEngine engine = SearchEngine.start(80);
        try {
            waitStopped(startFromAlarm());
        } finally {
            engine.stop();
        }

        List<SearchBox> saved = boxes.getItems();
        List<SearchResult> web = results(saved.get(0));
        // googleNum 1 leaves exactly one stored result for the first box.
        assertEquals(1, web.size());
        assertEquals(PAGES + "android-apps.html", web.get(0).url);
        assertEquals("Android apps & tools", web.get(0).title);
        List<SearchResult> news = results(saved.get(1));
        assertEquals(2, news.size());
        assertEquals(PAGES + "android-news.html", news.get(1).url);

        // Each result URL is also fetched and stored as a page, with the encoding recorded as
        // utf-8 and the page body kept as content.
        PageRecord page = new PreloadPageDao(app).getPage(PAGES + "android-news.html");
        assertEquals("utf-8", page.encoding);
        assertTrue(page.content.contains("<h1>Android news weekly</h1>"));
        assertNotNull(new PreloadPageDao(app).getPage(PAGES + "android-apps.html"));

        // Notification ids 1 and 2 are looked up directly; after this run only id 2 may hold a
        // notification.
        assertNull(shadowOf(notifications).getNotification(1));
        assertNotNull(shadowOf(notifications).getNotification(2));

        boolean sentStart = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DeployGate")) {
            // accept_send_logs is on, so the actions were sent, and one sent message must contain
            // the JSON pair t:4 exactly as written.
            sentStart |= item.msg.contains("\"t\":\"4\"");
        }
        assertTrue(sentStart);
        // The sent actions are deleted, and FINISH_AUTO_SEARCH is the only row left, so it was
        // recorded after the upload.
        List<Action> left = new ActionDao(app).getItems();
        assertEquals(1, left.size());
        assertEquals(ActionType.FINISH_AUTO_SEARCH, left.get(0).type);
    }

    @Test
    public void unpluggedDeviceSkipsTheRunWhenSearchWhilePluggedIsSet() throws Exception {
        // No battery broadcast is sent, so the device reads as unplugged under the plugged-only
        // default.
        prefs.edit().putBoolean("auto_search", true).commit();
        SearchService service = startFromAlarm();
        // A single idle is used instead of waitStopped, which would wait the full minute and then
        // fail its own assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void preloadStoresEachPageInTheCharsetItsMetaTagNames() throws Exception {
        // Non-ASCII text, so a page decoded in the wrong charset fails the endsWith check at the
        // end.
        String text = "\u65e5\u672c\u8a9e";
        // Port 0 lets the system choose a free port, which is read back to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        // No Content-Type header is sent, so only the meta tag (HTTP-EQUIV form, charset
        // attribute, or none) can tell the run which charset to decode with.
        serve(server, "/sjis", "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=Shift_JIS\">"
                + text, "Shift_JIS");
        serve(server, "/euc", "<meta charset=\"EUC-JP\"><p>" + text, "EUC-JP");
        serve(server, "/plain", "<p>" + text, "UTF-8");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        // No box is saved in this test, and the three rows are written straight into
        // search_results for the run to preload.
        for (String path : new String[] {"/sjis", "/euc", "/plain"}) {
            db.execSQL("INSERT INTO search_results (search_box_id, rank, url, title, updated_at, created_at)"
                    + " VALUES (1, 1, ?, 't', DATETIME('now'), DATETIME('now'))", new Object[] {base + path});
        }
        db.close();
        // Turning auto_search_when_plugged off lets the run go ahead without the battery broadcast
        // of the first test.
        prefs.edit().putBoolean("auto_search", true).putBoolean("auto_search_when_plugged", false).commit();
        try {
            waitStopped(startFromAlarm());
        } finally {
            server.stop(0);
        }

        PreloadPageDao pages = new PreloadPageDao(app);
        assertEquals("SHIFT_JIS", pages.getPage(base + "/sjis").encoding);
        assertEquals("euc-jp", pages.getPage(base + "/euc").encoding);
        // With no meta charset at all, /plain is decoded and recorded as UTF-8.
        assertEquals("UTF-8", pages.getPage(base + "/plain").encoding);
        for (String path : new String[] {"/sjis", "/euc", "/plain"}) {
            assertTrue(path, pages.getPage(base + path).content.endsWith(text));
        }
    }

    private static void serve(HttpServer server, String path, String body, String charset) {
        server.createContext(path, ex -> {
            // The body is encoded in the given charset and its byte length is sent, which differs
            // from the string length for multibyte text.
            byte[] bytes = body.getBytes(charset);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }
}
