/*
 * Caches page text with its encoding in the preload_pages table, keyed by URL. savePage replaces
 * any row for a URL by deleting and then inserting in one transaction. getPage reads the row back
 * into a PageRecord, and clear empties the table; each call opens and closes its own database.
 */
package me.fenviria.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import me.fenviria.entity.PageRecord;
import me.fenviria.search.DatabaseHelper;

public final class PreloadPageDao extends BaseDao {
    public PreloadPageDao(Context context) {
        super(context);
    }

    /**
     * Returns null when no row matches the url; if several match, only the first row the cursor
     * returns is used.
     */
    public PageRecord getPage(String url) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        PageRecord record = null;
        try {
            db = new DatabaseHelper(getContext()).getReadableDatabase();

            final String[] selectionArgs = { url };
            cursor = db.query("preload_pages", new String[] { "encoding", "content" }, "url = ?",
                    selectionArgs, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    record = new PageRecord();
                    record.url = url;
                    record.encoding = cursor.getString(0);
                    record.content = cursor.getString(1);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return record;
    }

    public void savePage(PageRecord record) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;

        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();
            // The old row's removal and the new row's insert commit together.
            db.beginTransaction();

            // 以前のデータを削除する。
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM preload_pages WHERE url = ?;");

            stmt = db.compileStatement(sb.toString());
            stmt.bindString(1, record.url);
            stmt.execute();
            // Closing and nulling the delete statement before reuse lets the finally block close
            // only the statement still open.
            stmt.close();
            stmt = null;

            sb = new StringBuilder();
            sb.append("INSERT INTO preload_pages (");
            sb.append("url, encoding, content");
            sb.append(") values (?, ?, ?);");
            stmt = db.compileStatement(sb.toString());

            int index = 1;
            // All three fields must be non-null, since bindString throws IllegalArgumentException
            // for null.
            stmt.bindString(index++, record.url);
            stmt.bindString(index++, record.encoding);
            stmt.bindString(index++, record.content);
            stmt.executeInsert();
            stmt.close();
            stmt = null;
            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            if (stmt != null)
                stmt.close();
            db.close();
        }
    }

    /**
     * Deletes all preloaded pages.
     */
    public void clear() {
        SQLiteDatabase db = null;
        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            // There is no WHERE clause, so every cached page is removed.
            sb.append("DELETE FROM preload_pages;");
            db.execSQL(sb.toString());
        } finally {
            db.close();
        }
    }
}
