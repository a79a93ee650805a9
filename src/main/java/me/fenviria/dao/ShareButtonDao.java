/*
 * Manages share buttons in the share_buttons table, keyed by priority; save accepts only
 * priorities 1 to 3. getItems returns every row in ascending priority, delete removes the row for
 * one priority, and save merges a button with any stored row of the same priority and rewrites it
 * inside one transaction. Each method opens its own database through DatabaseHelper and closes it
 * before returning, so no connection is kept between calls. Icons are stored as the ServiceIcon
 * constant name and mapped back with valueOf.
 */
package me.fenviria.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.fenviria.entity.ShareButton;
import me.fenviria.entity.ServiceIcon;
import me.fenviria.search.DatabaseHelper;
import me.fenviria.search.Logger;

public final class ShareButtonDao extends BaseDao {

    public ShareButtonDao(final Context context) {
        super(context);
    }

    /**
     * All four name and label fields must be non-empty, because save writes these columns only as
     * a group.
     */
    private boolean hasAllLabels(final ShareButton item) {
        if (
            TextUtils.isEmpty(item.packageName)
            || TextUtils.isEmpty(item.activityName)
            || TextUtils.isEmpty(item.applicationLabel)
            || TextUtils.isEmpty(item.activityLabel)
        ) {
            return false;
        }
        return true;
    }

    @Override
    public List<ShareButton> getItems() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        final List<ShareButton> list = new ArrayList<ShareButton>();
        try {
            db = (new DatabaseHelper(getContext())).getReadableDatabase();
            cursor = db.query(
                "share_buttons",
                new String[] {
                    "priority",
                    "package_name",
                    "activity_name",
                    "application_label",
                    "activity_label",
                    "icon_name",
                },
                null,
                null,
                null,
                null,
                "priority asc"
            );
            if (cursor != null) {
                // moveToFirst returns false on an empty result, so an empty table gives an empty
                // list rather than null.
                for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
                    final ShareButton item = new ShareButton();
                    item.priority = cursor.getInt(0);
                    item.packageName = cursor.getString(1);
                    item.activityName = cursor.getString(2);
                    item.applicationLabel = cursor.getString(3);
                    item.activityLabel = cursor.getString(4);
                    final String iconName = cursor.getString(5);
                    // An empty or null icon name leaves the icon as a new ShareButton holds it,
                    // and an unknown name sets it to null instead of failing the whole read.
                    if (!TextUtils.isEmpty(iconName)) {
                        try {
                            item.icon = ServiceIcon.valueOf(iconName);
                        } catch (final IllegalArgumentException ignore) {
                            //Unknown icon name.
                            item.icon = null;
                        }
                    }
                    list.add(item);
                }
            }
        } finally {
            // Closing happens in finally, so the cursor and database are released even when the
            // query or a read throws.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    public void delete(final ShareButton item) {
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = (new DatabaseHelper(getContext())).getWritableDatabase();
            stmt = db.compileStatement(
                new StringBuilder()
                    .append("DELETE FROM share_buttons ")
                    .append("WHERE priority = ?;")
                    .toString()
            );
            // The row is matched only by priority; the item's other fields are not used.
            stmt.bindLong(1, item.priority);
            stmt.execute();
        } finally {
            stmt.close();
            db.close();
        }
    }

    public void save(final ShareButton item) {
        //Validate.
        if (item == null || item.priority < 1 || item.priority > 3) {
            Logger.warn("bad priority");
            return;
        }

        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = (new DatabaseHelper(getContext())).getWritableDatabase();
            // The read, delete and insert run in one transaction so that the row for this priority
            // is replaced as a unit.
            db.beginTransaction();

            //Select old values to overwrite if necessary.
            final Cursor cs = db.query(
                "share_buttons",
                new String[] {
                    "package_name",
                    "activity_name",
                    "application_label",
                    "activity_label",
                    "icon_name",
                },
                "priority = ?",
                new String[] { Integer.toString(item.priority) },
                null,
                null,
                null
            );
            final boolean selected = cs.moveToFirst();
            //Save old values.
            if (selected) {
                final String packageName = cs.getString(0);
                final String activityName = cs.getString(1);
                final String applicationLabel = cs.getString(2);
                final String activityLabel = cs.getString(3);
                final String iconName = cs.getString(4);
                // Each empty field in item is filled from the stored row, so callers can update
                // only some fields; the merged values are written into the caller's own object.
                if (TextUtils.isEmpty(item.packageName)) {
                    item.packageName = packageName;
                }
                if (TextUtils.isEmpty(item.activityName)) {
                    item.activityName = activityName;
                }
                if (TextUtils.isEmpty(item.applicationLabel)) {
                    item.applicationLabel = applicationLabel;
                }
                if (TextUtils.isEmpty(item.activityLabel)) {
                    item.activityLabel = activityLabel;
                }
                // A stored icon is used only when item has none, so an icon passed in always wins.
                if (item.icon == null && !TextUtils.isEmpty(iconName)) {
                    try {
                        item.icon = ServiceIcon.valueOf(iconName);
                    } catch (final IllegalArgumentException ignore) {
                        //Unknown icon name.
                        item.icon = null;
                    }
                }
            }
            //Delete.
            if (cs != null) {
                cs.close();
            }
            // The old row is deleted rather than updated so the insert below can write a fresh
            // created_at and pick its columns from the merged item.
            if (selected) {
                stmt = db.compileStatement(
                    new StringBuilder()
                        .append("DELETE FROM share_buttons ")
                        .append("WHERE priority = ?;")
                        .toString()
                );
                stmt.bindLong(1, item.priority);
                stmt.execute();
                stmt.close();
            }
            //Insert with new values.
            final StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO share_buttons (");
            sql.append("priority, ");
            // Example: priority 2 with all four labels and an icon gives priority, four label
            // columns, icon_name and created_at, bound through six placeholders. If only some
            // labels are set, the label columns are left out and those partial values are not
            // stored.
            if (this.hasAllLabels(item)) {
                sql.append("package_name, ");
                sql.append("activity_name, ");
                sql.append("application_label, ");
                sql.append("activity_label, ");
            }
            if (item.icon != null) {
                sql.append("icon_name, ");
            }
            sql.append("created_at");
            sql.append(") values (?, ");
            if (this.hasAllLabels(item)) {
                sql.append("?, ?, ?, ?, ");
            }
            if (item.icon != null) {
                sql.append("?, ");
            }
            // created_at is set by SQLite to the current local date and time, not bound from Java.
            sql.append("DATETIME('now', 'localtime'));");
            stmt = db.compileStatement(sql.toString());
            // The bind index follows the same hasAllLabels and icon checks as the SQL text, and
            // item does not change in between, so placeholders and bound values stay in step.
            int i = 1;
            stmt.bindLong(i++, item.priority);
            if (this.hasAllLabels(item)) {
                stmt.bindString(i++, item.packageName);
                stmt.bindString(i++, item.activityName);
                stmt.bindString(i++, item.applicationLabel);
                stmt.bindString(i++, item.activityLabel);
            }
            if (item.icon != null) {
                stmt.bindString(i++, item.icon.name());
            }
            stmt.executeInsert();

            // endTransaction commits only after setTransactionSuccessful; without that call the
            // changes are rolled back.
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
