/*
 * Checks that each AppInitializer tracking call adds one row to the actions table, that sendLogs
 * passes the rows on and then deletes them, and that saving keeps only the newest thousand rows.
 * Each test starts from an empty table, makes its calls and reads the rows back through ActionDao,
 * ordered by id. Sent entries are read from the log messages that ShadowLog captured under the
 * DeployGate tag.
 */
package me.fenviria.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.fenviria.dao.ActionDao;
import me.fenviria.entity.Action;
import me.fenviria.entity.ActionType;
import me.fenviria.entity.SearchBox;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    private Application app;
    private ActionDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = new ActionDao(app);
        // Empties the table before each test so the counts and indexes below see only this test's
        // rows.
        dao.deleteActions(dao.getItems());
    }

    /** Stored actions in the order they were saved (several share one created_at second). */
    private List<Action> actions() {
        // Sorts a copy by actionId, which follows the insert order, because created_at cannot tell
        // apart rows saved in the same second.
        List<Action> actions = new ArrayList<Action>(dao.getItems());
        Collections.sort(actions, (a, b) -> a.actionId - b.actionId);
        return actions;
    }

    private int oldestId() {
        // Reads MIN(id) straight from the table; the smallest id is the oldest row still kept,
        // which the trimming test compares before and after a save.
        Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT MIN(id) FROM actions", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    private static List<ActionType> types(List<Action> actions) {
        List<ActionType> types = new ArrayList<ActionType>();
        for (Action action : actions) {
            types.add(action.type);
        }
        return types;
    }

    @Test
    public void eachCallRecordsItsActionAndSendLogsHandsThemOnThenDeletes() {
        SearchBox box = new SearchBox();
        // One call per tracking method, in the same order as the expected type list below, so the
        // two match one to one.
        AppInitializer.onAppStart(app);
        AppInitializer.onSearchBoxCreated(app, box);
        AppInitializer.onSearchBoxEdited(app, box);
        AppInitializer.onSearchBoxDeleted(app, box);
        AppInitializer.trackShare(app, "http://a.example/", "com.example", null);
        AppInitializer.trackCopyUrl(app, "u");
        AppInitializer.trackOpenInBrowser(app, "u");
        AppInitializer.trackMarkUnread(app, "u");
        AppInitializer.trackViewStart(app, "u");
        AppInitializer.trackViewEnd(app, "u");
        AppInitializer.trackPreferenceChange(app, "theme");
        AppInitializer.onFaqShown(app);
        AppInitializer.onAboutShown(app);
        AppInitializer.onLicenseShown(app);
        AppInitializer.startAutoSearch(app);
        AppInitializer.finishAutoSearch(app);
        AppInitializer.onAppFinish(app);

        assertEquals(Arrays.asList(ActionType.LAUNCH, ActionType.CREATE_SEARCH_BOX,
                ActionType.EDIT_SEARCH_BOX, ActionType.DELETE_SEARCH_BOX, ActionType.SHARE_URL,
                ActionType.COPY_URL, ActionType.BROWSE, ActionType.UNREAD, ActionType.VIEW_URL,
                ActionType.CLOSE_URL, ActionType.CHANGE_PREFERENCE, ActionType.FAQ, ActionType.ABOUT,
                ActionType.LICENSE, ActionType.START_AUTO_SEARCH, ActionType.FINISH_AUTO_SEARCH,
                ActionType.FINISH), types(actions()));
        // Index 4 is the SHARE_URL row, and its data must carry the package name passed to
        // trackShare.
        assertTrue(actions().get(4).data.contains("com.example"));

        AppInitializer.sendLogs(app);

        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("DeployGate");
        // The 17 recorded actions give 18 log messages, so sendLogs writes one message beyond the
        // actions themselves.
        assertEquals(18, sent.size());
        boolean sendLogs = false;
        for (ShadowLog.LogItem item : sent) {
            // At least one sent message must contain the JSON pair t:7 exactly as written here.
            sendLogs |= item.msg.contains("\"t\":\"7\"");
        }
        assertTrue(sendLogs);
        // Sending also deletes the rows, so nothing is sent twice on the next call.
        assertTrue(dao.getItems().isEmpty());
    }

    @Test
    public void savingKeepsOnlyTheNewestThousandActions() {
        // Inserts exactly 1000 rows through raw SQL, which skips the save path so no trimming
        // happens while the table is filled.
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        for (int i = 0; i < 1000; i++) {
            db.execSQL("INSERT INTO actions (type, created_at) VALUES ('LAUNCH', '2000-01-01 00:00:00')");
        }
        db.close();
        int oldest = oldestId();

        // One save through the normal path takes the table to 1001 rows, and trimming must bring
        // it back to 1000.
        AppInitializer.trackCopyUrl(app, "u");

        List<?> actions = dao.getItems();
        assertEquals(1000, actions.size());
        // The smallest id grows by exactly one, so only the single oldest row was dropped, and the
        // new COPY_URL row is the last at index 999.
        assertEquals(oldest + 1, oldestId());
        assertEquals(ActionType.COPY_URL, ((Action) actions.get(999)).type);
    }
}
