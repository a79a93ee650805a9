/*
 * Reads and updates rows of the search_results table, each tied to a search box through
 * search_box_id. getResults lists every result or only the first given box's, turning stored
 * timestamps into a short display form through formatDate. markRead sets the read flag and
 * refreshes updated_at, and deleteResults removes all results of one box. Each call opens and
 * closes its own database.
 */
package me.fenviria.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.fenviria.entity.SearchBox;
import me.fenviria.entity.SearchResult;
import me.fenviria.search.DatabaseHelper;

/**
 * CRUD access to SearchResult table.
 *
 * @see SearchResult
 */
public final class SearchResultDao extends BaseDao {
    /**
     * SimpleDateFormat is not thread-safe. These shared instances are used only inside
     * the static synchronized formatDate.
     */
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "MM/dd HH:mm");
    /**
     * Matches the text that SQLite's DATETIME function produces for stored timestamps.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public SearchResultDao(Context context) {
        super(context);
    }

    /**
     * Converts a stored timestamp to the short display form; unparsable input is returned as is.
     */
    private static synchronized String formatDate(String timestamp) {
        // For example, a "yyyy-MM-dd HH:mm:ss" value is shortened to "MM/dd HH:mm", dropping the
        // year and seconds.
        try {
            Date date = isoDateFormat.parse(timestamp);
            timestamp = shortDateFormat.format(date);
        } catch (ParseException e) {
        }
        return timestamp;
    }

    /**
     * Only the first box is used; with no boxes, or a null first box, the query has no filter and
     * returns the results of every box.
     */
    public List getResults(SearchBox... boxs) {
        Cursor cursor = null;
        SQLiteDatabase db = null;

        List<SearchResult> results = new ArrayList<SearchResult>();

        String selection = null;
        String[] selectionArgs = null;

        SearchBox box = null;
        if ((boxs != null && boxs.length > 0) && (box = boxs[0]) != null) {
            selection = "search_box_id = ?";
            // The id is passed as a string, since query selection arguments are strings.
            selectionArgs = new String[]{Integer.toString(box.id)};
        }

        try {
            db = new DatabaseHelper(getContext()).getReadableDatabase();
            cursor = db.query("search_results",
                    new String[] { "id", "url", "title", "read", "updated_at",
                            "created_at" }, selection, selectionArgs, null,
                    null, "search_box_id desc, rank asc, created_at desc");

            if (cursor != null) {
                for (boolean next = cursor.moveToFirst(); next; next = cursor
                        .moveToNext()) {
                    SearchResult result = new SearchResult();
                    result.id = cursor.getInt(0);
                    result.url = cursor.getString(1);
                    result.title = cursor.getString(2);
                    // Any positive stored value counts as read.
                    result.read = cursor.getInt(3) > 0;
                    result.updatedAt = formatDate(cursor.getString(4));
                    result.createdAt = formatDate(cursor.getString(5));
                    results.add(result);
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

    /**
     * isOpened is stored as 1 or 0; an unknown resultId updates nothing.
     */
    public void markRead(int resultId, boolean isOpened) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("UPDATE search_results ");
            sb.append("SET read = ?, ");
            sb.append("updated_at =  DATETIME('now', 'localtime') ");
            sb.append("WHERE id = ?;");
            stmt = db.compileStatement(sb.toString());
            stmt.bindLong(1, isOpened ? 1 : 0);
            stmt.bindLong(2, resultId);
            stmt.execute();
        } finally {
            if (stmt != null)
                stmt.close();
            if (db != null)
                db.close();
        }
    }

    public void deleteResults(SearchBox box) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM search_results ");
            sb.append("WHERE search_box_id = ?;");
            stmt = db.compileStatement(sb.toString());
            // Removes every result of the box in one statement; a box with no results deletes
            // nothing.
            stmt.bindLong(1, box.id);
            stmt.execute();
        } finally {
            stmt.close();
            db.close();
        }
    }
}
