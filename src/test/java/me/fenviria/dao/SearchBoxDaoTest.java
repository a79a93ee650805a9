/*
 * Checks that SearchBoxDao stores a box's search options in the columns p1 to p5 and reads them
 * back after both an insert and an update. Name and phrase come back as title and subtitle. Saving
 * a box that already carries an id rewrites its row and does not add a second one.
 */
package me.fenviria.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import me.fenviria.entity.SearchBox;
import me.fenviria.search.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchBoxDaoTest {

    @Test
    public void optionsRoundTripThroughColumnsP1ToP5() {
        SearchBoxDao dao = new SearchBoxDao(RuntimeEnvironment.getApplication());
        SearchBox box = new SearchBox();
        box.name = "Tech";
        box.phrase = "android";
        box.site = "2";
        box.googleNum = "15";
        box.lang = "lang_ja";
        box.span = "w";
        box.p4 = "x";
        box.safeSearch = "on";
        dao.saveBox(box);

        // getItems returns untyped items, hence the cast; the box just saved is the only row, as
        // the size check after the update confirms.
        SearchBox saved = (SearchBox) dao.getItems().get(0);
        assertTrue(saved.id > 0);
        assertEquals("Tech", saved.title);
        assertEquals("android", saved.subtitle);
        assertEquals("2", saved.site);
        assertEquals("15", saved.googleNum);
        assertEquals("lang_ja", saved.lang);
        assertEquals("w", saved.span);
        assertEquals("x", saved.p4);
        assertEquals("on", saved.safeSearch);

        // An empty lang must be stored as an empty string rather than dropped, so the raw row
        // below shows nothing between the first two separators.
        saved.lang = "";
        saved.span = "h";
        dao.saveBox(saved);

        List<?> items = dao.getItems();
        assertEquals(1, items.size());
        SearchBox updated = (SearchBox) items.get(0);
        assertEquals("", updated.lang);
        assertEquals("h", updated.span);
        assertEquals("15", updated.googleNum);
        // Reading the raw columns pins the storage layout: p1 holds googleNum, p2 lang, p3 span,
        // p4 p4 and p5 safeSearch, which joins to 15||h|x|on, while site is held in none of them.
        Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT p1, p2, p3, p4, p5 FROM search_boxes", null);
        cursor.moveToFirst();
        assertEquals("15||h|x|on", cursor.getString(0) + "|" + cursor.getString(1) + "|"
                + cursor.getString(2) + "|" + cursor.getString(3) + "|" + cursor.getString(4));
        cursor.close();
    }
}
