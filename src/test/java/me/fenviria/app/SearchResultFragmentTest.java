package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

    static final int READ = 0xff909090, UNREAD = 0xff4a90d9;

    FragmentActivity host;
    SearchResultFragment fragment;

    static SearchBox savedBox(String phrase) {
        SearchBox box = new SearchBox();
        box.name = phrase;
        box.phrase = phrase;
        SearchBoxDao dao = new SearchBoxDao(RuntimeEnvironment.getApplication());
        dao.saveBox(box);
        return (SearchBox) dao.getItems().get(0);
    }

    static void storeResult(SearchBox box, String title, String url, boolean read) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("search_box_id", box.id);
        values.put("url", url);
        values.put("title", title);
        values.put("read", read ? 1 : 0);
        values.put("created_at", "2024-05-06 07:08:09");
        values.put("updated_at", "2024-05-06 07:08:09");
        db.insert("search_results", null, values);
        db.close();
    }

    static boolean readFlag(String url) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT read FROM search_results WHERE url = ?", new String[] {url});
        c.moveToFirst();
        boolean read = c.getInt(0) == 1;
        c.close();
        db.close();
        return read;
    }

    static List<ActionType> actions() {
        List<ActionType> types = new ArrayList<ActionType>();
        for (Object action : new ActionDao(RuntimeEnvironment.getApplication()).getItems()) {
            types.add(((Action) action).type);
        }
        return types;
    }

    /** Idles the main looper until the list shows rows (AsyncTasks run on real threads). */
    ListView waitForRows() throws InterruptedException {
        ListView list = ((CustomPullToRefreshListView) fragment.getView().findViewById(R.id.list))
                .getRefreshableView();
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    void show(SearchBox box) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("searchBox", box);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
    }

    static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.title);
            if (text != null && text.getText().toString().replace("\uFEFF", "").equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    ListAdapter adapterAfter(ListAdapter previous) throws InterruptedException {
        ListView list = waitForRows();
        for (int i = 0; i < 500 && list.getAdapter() == previous; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return waitForRows().getAdapter();
    }

    static SearchEngine engine() throws Exception {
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
            SearchBox box = savedBox("android");
            show(box);
            ListView list = waitForRows();
            assertEquals(2, list.getAdapter().getCount());
            row(list, "Android apps & tools");
            row(list, "Android news weekly");
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.progress).getVisibility());
            assertEquals(2, new SearchResultDao(host).getResults(box).size());

            SQLiteDatabase db = new DatabaseHelper(host).getWritableDatabase();
            db.delete("search_results", null, null);
            db.close();
            ListAdapter before = list.getAdapter();
            fragment.getView().findViewById(R.id.btn_reload).performClick();
            assertEquals(2, adapterAfter(before).getCount());
        } finally {
            engine.stop();
        }
    }

    @Test
    public void pullToRefreshReplacesStoredResultsWithANewSearch() throws Exception {
        SearchEngine engine = engine();
        try {
            SearchBox box = savedBox("android");
            storeResult(box, "Stale", "http://stale.example/", false);
            show(box);
            ListAdapter before = waitForRows().getAdapter();
            assertEquals(1, before.getCount());
            View pull = fragment.getView().findViewById(R.id.list);
            pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pull.layout(0, 0, 480, 800);
            for (int y = 10, action = MotionEvent.ACTION_DOWN; y <= 790; y += 60, action = MotionEvent.ACTION_MOVE) {
                pull.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 100, 790, 0));
            assertEquals(2, adapterAfter(before).getCount());
            row(waitForRows(), "Android news weekly");
        } finally {
            engine.stop();
        }
    }

    @Test
    public void storedResultsShowInTheirReadColoursAndOpeningOneMarksItRead() throws Exception {
        SearchBox box = savedBox("coffee");
        storeResult(box, "Coffee brewing guide", "http://coffee.example/", false);
        storeResult(box, "Old coffee", "http://old.example/", true);
        show(box);
        ListView list = waitForRows();
        View unread = row(list, "Coffee brewing guide");
        assertEquals(UNREAD, ((TextView) unread.findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(0xff3fa34d, ((TextView) unread.findViewById(R.id.url)).getCurrentTextColor());
        assertEquals(READ, ((TextView) row(list, "Old coffee").findViewById(R.id.url)).getCurrentTextColor());

        unread.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewContentsActivity.class.getName(), started.getComponent().getClassName());
        SearchResult opened = started.getParcelableExtra("searchResult");
        assertEquals("http://coffee.example/", opened.url);
        assertEquals(READ, ((TextView) unread.findViewById(R.id.title)).getCurrentTextColor());
        for (int i = 0; i < 100 && !readFlag("http://coffee.example/"); i++) {
            Thread.sleep(20);
        }
        assertTrue(readFlag("http://coffee.example/"));
    }

    @Test
    public void scrollingTheListTellsTheHostToShowOrHideItsBars() throws Exception {
        SearchBox box = savedBox("coffee");
        storeResult(box, "Coffee brewing guide", "http://coffee.example/", false);
        show(box);
        final List<Boolean> toggles = new ArrayList<Boolean>();
        fragment.setListener(new ToggleCallback() {
            @Override
            public void onToggled(boolean checked) {
                toggles.add(checked);
            }
        });
        ListView list = waitForRows();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 350, 0));
        assertEquals(java.util.Arrays.asList(false, true), toggles);
    }

    @Test
    public void resultMenuItemsDoWhatTheirLabelsSay() throws Exception {
        SearchBox box = savedBox("coffee");
        storeResult(box, "Coffee brewing guide", "http://coffee.example/", true);
        show(box);
        View row = row(waitForRows(), "Coffee brewing guide");
        row.findViewById(R.id.btn_item_pref).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_share));
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Coffee brewing guide", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://coffee.example/", share.getStringExtra(Intent.EXTRA_TEXT));

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_copy_url));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://coffee.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_show_with_browser));
        Intent browse = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://coffee.example/", browse.getDataString());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_unread));
        assertFalse(readFlag("http://coffee.example/"));
        assertEquals(UNREAD, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.menu_item_view));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewContentsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(actions().containsAll(java.util.Arrays.asList(ActionType.SHARE_URL,
                ActionType.COPY_URL, ActionType.BROWSE, ActionType.UNREAD)));
    }

    @Test
    public void longPressDialogItemsFollowTheirLabelsOrder() throws Exception {
        SearchBox box = savedBox("coffee");
        storeResult(box, "Coffee brewing guide", "http://coffee.example/", true);
        show(box);
        View row = row(waitForRows(), "Coffee brewing guide");
        String[] labels = host.getResources().getStringArray(R.array.dialog_items_for_search_result);
        int[] expected = {R.string.menu_view, R.string.menu_share, R.string.menu_copy_url,
                R.string.menu_show_with_browser};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(host.getString(expected[i]), labels[i]);
        }

        String[] wanted = {ViewContentsActivity.class.getName(), Intent.ACTION_SEND, null, Intent.ACTION_VIEW};
        for (int which = 0; which < 5; which++) {
            row.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            shadowOf(Looper.getMainLooper()).idle();
            if (which < 4 && wanted[which] != null) {
                Intent next = shadowOf(host).getNextStartedActivity();
                assertEquals(wanted[which], which == 0 ? next.getComponent().getClassName() : next.getAction());
            }
        }
        assertEquals("http://coffee.example/", ((ClipboardManager) host.getSystemService(
                Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(readFlag("http://coffee.example/"));
        assertEquals(UNREAD, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
    }
}
