/*
 * Reads, deletes and records rows of the actions table. Each method opens its own SQLite database
 * from DatabaseHelper, using the context held by BaseDao. It closes that database, along with any
 * cursor or statement, in a finally block. saveAction stamps each new row with the app's version
 * code and name and the local time, then trims old rows in the same transaction.
 */
package me.fenviria.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.fenviria.entity.Action;
import me.fenviria.entity.ActionType;
import me.fenviria.search.DatabaseHelper;
import me.fenviria.search.AppInfo;
import me.fenviria.search.Logger;

/**
 * CRUD access to Action table.
 *
 * @see Action
 * @see ActionType
 */
public final class ActionDao extends BaseDao {
    public ActionDao(Context context) {
        super(context);
    }

    /**
     * Returns every row as an Action, oldest first by created_at; an empty table gives an empty
     * list, never null.
     */
    @Override
    public List getItems() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<Action> results = new ArrayList<Action>();

        try {
            db = new DatabaseHelper(getContext()).getReadableDatabase();

            cursor = db.query("actions",
                    new String[]{"id", "version", "version_name", "type", "description", "created_at"}, null,
                    null, null, null, "created_at asc");

            if (cursor != null) {
                // moveToFirst returns false on an empty cursor, so the loop body runs only when a
                // row exists and stops after the last row.
                for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
                    Action action = new Action();
                    action.actionId = cursor.getInt(0);
                    action.version = cursor.getInt(1);
                    action.versionName = cursor.getString(2);
                    // The stored type text must match an ActionType constant name exactly; valueOf
                    // throws IllegalArgumentException otherwise, which aborts the whole read.
                    action.type = ActionType.valueOf(cursor.getString(3));
                    action.data = cursor.getString(4);
                    action.createdAt = cursor.getString(5);
                    results.add(action);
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

    public void deleteActions(List<Action> actions) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;

        // A null or empty list returns before any database is opened.
        if (actions == null || actions.size() == 0)
            return;

        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();

            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM actions ");
            sb.append("WHERE id IN (");
            // One placeholder per action; for three actions the SQL ends "WHERE id IN (?,?,?);".
            for (int cnt = 0; cnt < actions.size(); cnt++) {
                if (cnt > 0) {
                    sb.append(",");
                }
                sb.append("?");
            }
            sb.append(");");

            stmt = db.compileStatement(sb.toString());
            // SQLite parameters are numbered from 1, so ids bind in list order to placeholders 1
            // to n.
            int i = 1;
            for (Action action : actions) {
                stmt.bindLong(i++, action.actionId);
            }
            stmt.execute();
        } finally {
            if (stmt != null)
                stmt.close();
            if (db != null)
                db.close();
        }
    }

    public void saveAction(Action action) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        Logger.log("save action: " + action.toJson());

        try {
            db = new DatabaseHelper(getContext()).getWritableDatabase();
            // The insert and the trim below commit together.
            db.beginTransaction();

            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO actions (");
            sb.append("version, ");
            sb.append("version_name, ");
            sb.append("type, ");
            // With no data the description column is left out entirely, since bindString rejects a
            // null value.
            if (action.data != null) {
                sb.append("description, ");
            }
            sb.append("created_at");
            sb.append(") values (?, ?, ?, ");
            if (action.data != null) {
                sb.append("?, ");
            }
            // created_at is set by SQLite to the device's local time, not bound from Java.
            sb.append("DATETIME('now', 'localtime'));");

            stmt = db.compileStatement(sb.toString());

            int index = 1;
            stmt.bindLong(index++, AppInfo.getVersionCode(getContext()));
            stmt.bindString(index++, AppInfo.getVersionName(getContext()));
            stmt.bindString(index++, action.type.name());
            if (action.data != null) {
                stmt.bindString(index++, action.data);
            }
            stmt.executeInsert();

            // keep only the newest 1000 actions
            StringBuilder delSb = new StringBuilder();
            // The subquery picks the row at position 1001 when sorted newest first, with id
            // breaking ties. With 1000 or fewer rows it yields nothing and no row is deleted; with
            // 1001 rows the oldest one goes. Only one row is removed per save.
            delSb.append("DELETE FROM actions WHERE id = ");
            delSb.append("(SELECT id FROM actions ");
            delSb.append("ORDER BY created_at DESC, ");
            delSb.append("id DESC ");
            delSb.append("LIMIT 1 ");
            delSb.append("OFFSET ").append(1000).append(");");

            db.execSQL(delSb.toString(), new Object[0]);

            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
