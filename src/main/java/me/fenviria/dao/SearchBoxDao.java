/*
 * Stores and loads the user's search boxes in the search_boxes table. getItems returns them in
 * display order, and saveBox inserts or updates one box depending on whether its id is -1.
 * updateOrder rewrites show_order for a list of boxes in a single transaction, and deleteBox
 * removes one row. Each call opens and closes its own database.
 */
package me.fenviria.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.fenviria.entity.SearchBox;
import me.fenviria.search.DatabaseHelper;

/**
 * CRUD access to SearchBox table.
 *
 * @see SearchBox
 */
public final class SearchBoxDao extends BaseDao {
    public SearchBoxDao(Context context) {
        super(context);
    }

    @Override
    public List getItems() {
        Cursor cursor = null;
        List<SearchBox> results = new ArrayList<SearchBox>();
        SQLiteDatabase db = null;
        try {
            db = new DatabaseHelper(getContext()).getReadableDatabase();
            cursor = db.query("search_boxes",
                    new String[] { "id", "show_order", "name", "phrase", "site",
                            "p1", "p2", "p3", "p4", "p5", "updated_at" }, null,
                    null, null, null, "show_order asc, updated_at desc");

            if (cursor != null) {
                for (boolean next = cursor.moveToFirst(); next; next = cursor
                        .moveToNext()) {
                    SearchBox box = new SearchBox();
                    box.id = cursor.getInt(0);
                    box.showOrder = cursor.getInt(1);
                    box.name = cursor.getString(2);
                    box.phrase = cursor.getString(3);
                    box.site = cursor.getString(4);
                    // Columns p1 to p5 map onto googleNum, lang, span, p4 and safeSearch in that
                    // order. saveBox uses the same mapping, so both must change together.
                    box.googleNum = cursor.getString(5);
                    box.lang = cursor.getString(6);
                    box.span = cursor.getString(7);
                    box.p4 = cursor.getString(8);
                    box.safeSearch = cursor.getString(9);
                    // title and subtitle are not stored columns; they are derived from name and
                    // phrase on each load.
                    box.title = box.name;
                    box.subtitle = box.phrase;
                    results.add(box);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return results;
    }

    public void updateOrder(List<SearchBox> boxList) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();
            db.beginTransaction();
            // An empty list still opens the database and commits an empty transaction.
            for (SearchBox box : boxList) {
                StringBuilder sb = new StringBuilder();
                sb.append("UPDATE search_boxes ");
                sb.append("SET show_order = ?, ");
                // Each reorder also refreshes updated_at, which feeds the secondary sort in
                // getItems.
                sb.append("updated_at =  DATETIME('now', 'localtime') ");
                sb.append("WHERE id = ?;");
                stmt = db.compileStatement(sb.toString());
                stmt.bindLong(1, box.showOrder);
                stmt.bindLong(2, box.id);
                stmt.execute();
                // Each statement is closed inside the loop, so the finally block only sees one if
                // the loop failed midway.
                stmt.close();
                stmt = null;
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            if (stmt != null)
                stmt.close();
            if (db != null)
                db.close();
        }
    }

    public void deleteBox(SearchBox box) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM search_boxes ");
            sb.append("WHERE id = ?;");
            stmt = db.compileStatement(sb.toString());
            // Only rows whose id matches are removed; an id with no row deletes nothing.
            stmt.bindLong(1, box.id);
            stmt.execute();
        } finally {
            stmt.close();
            db.close();
        }
    }

    /**
     * Inserts the box when its id is -1, otherwise updates it.
     */
    public void saveBox(SearchBox box) {
        SQLiteStatement stmt = null;
        SQLiteDatabase db = null;
        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();

            StringBuilder sb = new StringBuilder();
            // A value of -1 marks a box that has no row yet; any other value is treated as an
            // existing id to update.
            if (box.id == -1) {
                sb.append("INSERT INTO search_boxes (");
                sb.append("show_order, name, phrase, site, ");
                sb.append("p1, ");
                sb.append("p2, ");
                sb.append("p3, ");
                sb.append("p4, ");
                sb.append("p5, ");
                sb.append("updated_at, created_at");
                // Nine placeholders cover show_order through p5, and SQLite sets both timestamps
                // to local time.
                sb.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ");
                sb.append("DATETIME('now', 'localtime'), " +
                        "DATETIME('now', 'localtime'));");
                stmt = db.compileStatement(sb.toString());
                // Parameter numbers follow the column list; every string field must be non-null,
                // as bindString throws on null.
                stmt.bindLong(1, box.showOrder);
                stmt.bindString(2, box.name);
                stmt.bindString(3, box.phrase);
                stmt.bindString(4, box.site);
                stmt.bindString(5, box.googleNum);
                stmt.bindString(6, box.lang);
                stmt.bindString(7, box.span);
                stmt.bindString(8, box.p4);
                stmt.bindString(9, box.safeSearch);
                stmt.executeInsert();
            } else {
                sb.append("UPDATE search_boxes ");
                sb.append("SET show_order = ?, " +
                        "name = ?, phrase = ?, site = ?, ");
                sb.append("p1 = ?, ");
                sb.append("p2 = ?, ");
                sb.append("p3 = ?, ");
                sb.append("p4 = ?, ");
                sb.append("p5 = ?, ");
                sb.append("updated_at =  DATETIME('now', 'localtime') ");
                sb.append("WHERE id = ?;");

                stmt = db.compileStatement(sb.toString());
                stmt.bindLong(1, box.showOrder);
                stmt.bindString(2, box.name);
                stmt.bindString(3, box.phrase);
                stmt.bindString(4, box.site);
                stmt.bindString(5, box.googleNum);
                stmt.bindString(6, box.lang);
                stmt.bindString(7, box.span);
                stmt.bindString(8, box.p4);
                stmt.bindString(9, box.safeSearch);
                // The id is the tenth parameter, matching the WHERE clause; an id with no row
                // makes the update change nothing.
                stmt.bindLong(10, box.id);
                stmt.execute();
            }
        } finally {
            if (stmt != null)
                stmt.close();
            if (db != null)
                db.close();
        }
    }
}
