/*
 * Hosts the search result fragment in a bare FragmentActivity and, where a search is needed, runs
 * it against a local SearchEngine server. A box with nothing stored triggers a search, and reload
 * or pull-to-refresh replace the stored results. Read and unread rows get different colours, the
 * row menus act on the result and log actions, and searches that find nothing or fail show their
 * own views. Each test saves a box, may insert rows straight into search_results, then calls show;
 * list() polls until the background load puts in a new adapter. Searches run on real threads, so
 * the tests sleep and idle the main looper in bounded loops.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.CustomPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.fenviria.R;
import me.fenviria.dao.ActionDao;
import me.fenviria.dao.SearchBoxDao;
import me.fenviria.dao.SearchResultDao;
import me.fenviria.entity.Action;
import me.fenviria.entity.ActionType;
import me.fenviria.entity.SearchBox;
import me.fenviria.entity.SearchResult;
import me.fenviria.search.DatabaseHelper;
import standin.SearchEngine;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

    /**
     * Expected ARGB text colours for read titles and URLs, unread titles and unread URLs, compared
     * with getCurrentTextColor.
     */
    static final int READ = 0xff909090, UNREAD = 0xff4a90d9, URL_UNREAD = 0xff3fa34d;
    static final String COFFEE = "http://coffee.example/";

    FragmentActivity host;
    SearchResultFragment fragment;
    SearchBox box;

    /**
     * Stores a box with only its phrase set and reads it back so that box holds the stored id.
     * Item 0 is the new box only because each test starts with no boxes.
     */
    void save(String phrase) {
        box = new SearchBox();
        box.phrase = phrase;
        SearchBoxDao dao = new SearchBoxDao(RuntimeEnvironment.getApplication());
        dao.saveBox(box);
        box = (SearchBox) dao.getItems().get(0);
    }

    /**
     * Inserts a result row with plain SQL and fixed timestamps, storing read as 1 or 0. save must
     * run first, because box.id ties the row to the box.
     */
    void store(String title, String url, boolean read) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO search_results (search_box_id, url, title, read, created_at, updated_at)"
                + " VALUES (?, ?, ?, ?, '2024-05-06 07:08:09', '2024-05-06 07:08:09')",
                new Object[] {box.id, url, title, read ? 1 : 0});
        db.close();
    }

    /**
     * Reads the read flag from storage through the DAO, not from the row view; a url that isn't
     * stored fails the test.
     */
    boolean read(String url) {
        for (Object result : new SearchResultDao(host).getResults(box)) {
            if (((SearchResult) result).url.equals(url)) return ((SearchResult) result).read;
        }
        throw new AssertionError(url);
    }

    /**
     * Passes the box as the searchBox argument and runs the transaction at once, so the fragment's
     * view exists when show returns.
     */
    void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("searchBox", box);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Forces a fixed 480 by 800 layout so the list creates its child rows and the touch
     * coordinates used below fall inside it.
     */
    static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** AsyncTasks run on real threads */
    ListView list(ListAdapter previous) throws InterruptedException {
        ListView list = ((CustomPullToRefreshListView) fragment.getView().findViewById(R.id.list))
                .getRefreshableView();
        // Waits up to 500 rounds of 20 ms, about 10 seconds, for an adapter other than previous;
        // null waits for any adapter. On timeout it carries on, and the assertions that follow
        // fail.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter() == previous); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        lay(list);
        return list;
    }

    static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.title);
            // U+FEFF characters are removed before comparing, so titles match as plain text.
            if (text.getText().toString().replace("\uFEFF", "").equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title);
    }

    static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    static SearchEngine engine() throws Exception {
        // Retries every 200 ms while the port is busy, and rethrows after more than 100 retries,
        // roughly 20 seconds.
        for (int i = 0; ; i++) {
            try {
                return SearchEngine.start(80);
            } catch (java.net.BindException busy) { // another build's test holds the port
                if (i > 100) throw busy;
                Thread.sleep(200);
            }
        }
    }

    @Test
    public void withNothingStoredSearchesTheWebAndTheReloadButtonSearchesAgain() throws Exception {
        SearchEngine engine = engine();
        try {
            save("android");
            show();
            ListView list = list(null);
            // With nothing stored, the fragment searches the server and shows its two results,
            // then hides the progress view.
            assertEquals(2, list.getAdapter().getCount());
            row(list, "Android apps & tools");
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.progress).getVisibility());

            // Clearing the table means that only the reload button's new search can bring the list
            // and the table back to two entries.
            SQLiteDatabase db = new DatabaseHelper(host).getWritableDatabase();
            db.delete("search_results", null, null);
            db.close();
            fragment.getView().findViewById(R.id.btn_reload).performClick();
            assertEquals(2, list(list.getAdapter()).getAdapter().getCount());
            assertEquals(2, new SearchResultDao(host).getResults(box).size());
        } finally {
            engine.stop();
        }
    }

    @Test
    public void pullToRefreshReplacesStoredResultsWithANewSearch() throws Exception {
        SearchEngine engine = engine();
        try {
            save("android");
            store("Stale", "http://stale.example/", false);
            show();
            // The stale stored row is shown first, as a single item, without searching.
            ListAdapter before = list(null).getAdapter();
            assertEquals(1, before.getCount());
            View pull = fragment.getView().findViewById(R.id.list);
            lay(pull);
            // Sends a drag from y 10 to 790 in 60-pixel steps, a DOWN followed by MOVEs and then
            // an UP. The test expects this pull to start a new search that replaces the stale row.
            for (int y = 10, action = MotionEvent.ACTION_DOWN; y <= 790; y += 60, action = MotionEvent.ACTION_MOVE) {
                pull.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 100, 790, 0));
            ListView list = list(before);
            assertEquals(2, list.getAdapter().getCount());
            row(list, "Android news weekly");
        } finally {
            engine.stop();
        }
    }

    @Test
    public void readResultsShowInReadColoursOpeningMarksReadAndScrollingTogglesTheBars() throws Exception {
        save("coffee");
        store("Coffee\r\nbrewing\nguide", COFFEE, false);
        store("Old coffee", "http://old.example/", true);
        show();
        final List<Boolean> toggles = new ArrayList<Boolean>();
        // The listener records each bar toggle the fragment reports, in order.
        fragment.setListener(checked -> toggles.add(checked));
        ListView list = list(null);
        // The stored title contains CRLF and LF breaks, and the row must show it with spaces
        // instead.
        View unread = row(list, "Coffee brewing guide");
        assertEquals(UNREAD, color(unread, R.id.title));
        assertEquals(URL_UNREAD, color(unread, R.id.url));
        assertEquals(READ, color(row(list, "Old coffee"), R.id.url));

        unread.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewContentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(COFFEE, ((SearchResult) started.getParcelableExtra("searchResult")).url);
        // The row changes colour at once, but the stored flag is written in the background, so it
        // is polled for up to 2 seconds.
        assertEquals(READ, color(unread, R.id.title));
        for (int i = 0; i < 100 && !read(COFFEE); i++) Thread.sleep(20);
        assertTrue(read(COFFEE));

        // Moving up 100 pixels and then down 50 must report hide (false) and then show (true), one
        // toggle for each change of direction.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 350, 0));
        assertEquals(Arrays.asList(false, true), toggles);
    }

    @Test
    public void menuAndDialogItemsDoWhatTheirLabelsSay() throws Exception {
        save("coffee");
        store("Coffee brewing guide", COFFEE, true);
        show();
        View row = row(list(null), "Coffee brewing guide");
        // The ids follow the same order as the long-press dialog's items, so the index which
        // selects the same action in both.
        int[] ids = {R.id.menu_item_view, R.id.menu_item_share, R.id.menu_item_copy_url,
                R.id.menu_item_show_with_browser, R.id.menu_item_unread};
        // Each action runs twice, once from the row's popup menu and once from the long-press
        // dialog, which is why each logged type below must appear twice.
        for (boolean popup : new boolean[] {true, false}) {
            for (int which = 0; which < ids.length; which++) {
                if (popup) {
                    row.findViewById(R.id.btn_item_pref).performClick();
                    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ids[which]));
                } else {
                    row.performLongClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(host).getNextStartedActivity();
                switch (which) {
                    case 0: assertEquals(COFFEE, ((SearchResult) next.getParcelableExtra("searchResult")).url); break;
                    case 1:
                        assertEquals("Coffee brewing guide", next.getStringExtra(Intent.EXTRA_SUBJECT));
                        assertEquals(COFFEE, next.getStringExtra(Intent.EXTRA_TEXT));
                        break;
                    case 2:
                        assertEquals(COFFEE, ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE))
                                .getPrimaryClip().getItemAt(0).getText().toString());
                        ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
                        break;
                    case 3: assertEquals(COFFEE, next.getDataString()); break;
                    case 4:
                        assertFalse(read(COFFEE));
                        assertEquals(UNREAD, color(row, R.id.title));
                        // Marks the result read again in storage, so the second pass's unread
                        // action starts from a read row.
                        new SearchResultDao(host).markRead(((SearchResult) row.getTag()).id, true);
                        break;
                }
            }
        }
        List<ActionType> types = new ArrayList<ActionType>();
        for (Object action : new ActionDao(host).getItems()) types.add(((Action) action).type);
        for (ActionType type : new ActionType[] {ActionType.SHARE_URL, ActionType.COPY_URL, ActionType.BROWSE, ActionType.UNREAD}) {
            assertEquals(2, Collections.frequency(types, type));
        }
    }

    @Test
    public void aSearchThatFindsNothingShowsNotFoundAndAFailedOneShowsTheError() throws Exception {
        SearchEngine engine = engine();
        View notFound, loadError;
        try {
            // The test expects the server to find nothing for this phrase, so the not-found view
            // shows and the error view stays hidden.
            save("zebra");
            show();
            list(null);
            notFound = fragment.getView().findViewById(R.id.not_found);
            loadError = fragment.getView().findViewById(R.id.load_error);
            assertEquals(View.VISIBLE, notFound.getVisibility());
            assertEquals(View.GONE, loadError.getVisibility());
        } finally {
            engine.stop();
        }
        // The server is stopped by now, so this refresh must fail and replace the not-found view
        // with the load error view; the loop below waits up to about 10 seconds.
        fragment.refreshResults();
        for (int i = 0; i < 500 && loadError.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, loadError.getVisibility());
        assertEquals(View.GONE, notFound.getVisibility());
    }
}
