/*
 * SQLiteOpenHelper for the app's single database file, in which onCreate builds all five tables in
 * one pass.
 */
package me.fenviria.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * アプリのデータベース（検索ボックス、検索結果、事前ダウンロード、共有ボタン、操作ログ）です。
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * AppInitializer.initialize also uses this name, telling a first run by whether the file
     * exists yet.
     */
    static final String NAME = "fenviria.db";

    public DatabaseHelper(final Context context) {
        // Version 1 with the default cursor factory; onCreate runs only when the file is new.
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Columns p1 to p5 match SearchBox's googleNum, lang, span, p4 and safeSearch, as its
        // field comments show; site defaults to '1'.
        db.execSQL("CREATE TABLE search_boxes (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " show_order INTEGER NOT NULL DEFAULT 0, name TEXT NOT NULL DEFAULT '',"
                + " phrase TEXT NOT NULL DEFAULT '', site TEXT NOT NULL DEFAULT '1',"
                + " p1 TEXT DEFAULT '', p2 TEXT DEFAULT '', p3 TEXT DEFAULT '', p4 TEXT DEFAULT '',"
                + " p5 TEXT DEFAULT '', updated_at TEXT, created_at TEXT);");
        db.execSQL("CREATE TABLE search_results (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " search_box_id INTEGER NOT NULL, search_phrase TEXT, rank INTEGER,"
                + " url TEXT NOT NULL, title TEXT, read INTEGER NOT NULL DEFAULT 0,"
                + " updated_at TEXT, created_at TEXT);");
        // Speeds up reading the results of one box by search_box_id.
        db.execSQL("CREATE INDEX search_results_box ON search_results(search_box_id);");
        // One stored page per URL, kept with its encoding.
        db.execSQL("CREATE TABLE preload_pages (url TEXT PRIMARY KEY, encoding TEXT NOT NULL,"
                + " content TEXT NOT NULL);");
        // priority is the key, so each share button position holds at most one row.
        db.execSQL("CREATE TABLE share_buttons (priority INTEGER PRIMARY KEY, package_name TEXT,"
                + " activity_name TEXT, application_label TEXT, activity_label TEXT,"
                + " icon_name TEXT, created_at TEXT);");
        // Each action keeps the app version code and name it was recorded under.
        db.execSQL("CREATE TABLE actions (id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER,"
                + " version_name TEXT, type TEXT NOT NULL, description TEXT, created_at TEXT);");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
