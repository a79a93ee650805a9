/*
 * Sets up the database and keeps a local log of user actions: each public method turns one event
 * into an Action with an ActionType and key-value params, flushes the params and stores it through
 * ActionDao. sendLogs later forwards the stored actions to DeployGate's remote log and deletes the
 * sent list. initialize must have run before any save, since it creates the tables.
 */
package me.fenviria.search;

import android.content.Context;

import com.deploygate.sdk.DeployGate;

import java.util.List;

import me.fenviria.dao.ActionDao;
import me.fenviria.entity.Action;
import me.fenviria.entity.ActionType;
import me.fenviria.entity.SearchBox;

/**
 * アプリの初期化と、ユーザ操作の記録（操作ログ）を行います。
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * params are read as key, value pairs. For ("url", u) i = 0 gives one pair; with three values
     * a trailing key has no value and is dropped, because i = 2 fails i + 1 < 3.
     */
    private static void save(final Context context, final ActionType type, final String... params) {
        final Action action = new Action(type);
        for (int i = 0; i + 1 < params.length; i += 2) {
            action.putParam(params[i], params[i + 1]);
        }
        action.flushParams();
        new ActionDao(context).saveAction(action);
    }

    private static void saveBox(final Context context, final ActionType type, final SearchBox box) {
        // Box events record only name, phrase and site.
        save(context, type, "name", box.name, "phrase", box.phrase, "site", box.site);
    }

    /**
     * 必要なデータ（データベース）を用意します。初回はインストールを記録します。
     */
    public static void initialize(final Context context) {
        // Checked before opening, because getWritableDatabase creates the file; checked afterwards
        // it would never show a first run.
        final boolean firstRun = !context.getDatabasePath(DatabaseHelper.NAME).exists();
        // Opening runs DatabaseHelper.onCreate on a new file, so the actions table exists before
        // INSTALL is saved.
        new DatabaseHelper(context).getWritableDatabase().close();
        if (firstRun) {
            save(context, ActionType.INSTALL);
        }
    }

    public static void onAppStart(final Context context) {
        save(context, ActionType.LAUNCH);
    }

    public static void onAppFinish(final Context context) {
        save(context, ActionType.FINISH);
    }

    public static void onSearchBoxCreated(final Context context, final SearchBox box) {
        saveBox(context, ActionType.CREATE_SEARCH_BOX, box);
    }

    public static void onSearchBoxEdited(final Context context, final SearchBox box) {
        saveBox(context, ActionType.EDIT_SEARCH_BOX, box);
    }

    public static void onSearchBoxDeleted(final Context context, final SearchBox box) {
        saveBox(context, ActionType.DELETE_SEARCH_BOX, box);
    }

    public static void trackShare(final Context context, final String url,
            final String packageName, final String activityName) {
        save(context, ActionType.SHARE_URL, "url", url, "package", packageName, "activity",
                activityName);
    }

    public static void trackCopyUrl(final Context context, final String url) {
        save(context, ActionType.COPY_URL, "url", url);
    }

    public static void trackOpenInBrowser(final Context context, final String url) {
        save(context, ActionType.BROWSE, "url", url);
    }

    public static void trackMarkUnread(final Context context, final String url) {
        save(context, ActionType.UNREAD, "url", url);
    }

    public static void trackViewStart(final Context context, final String url) {
        save(context, ActionType.VIEW_URL, "url", url);
    }

    public static void trackViewEnd(final Context context, final String url) {
        save(context, ActionType.CLOSE_URL, "url", url);
    }

    public static void trackPreferenceChange(final Context context, final String key) {
        save(context, ActionType.CHANGE_PREFERENCE, "key", key);
    }

    public static void onFaqShown(final Context context) {
        save(context, ActionType.FAQ);
    }

    public static void onAboutShown(final Context context) {
        save(context, ActionType.ABOUT);
    }

    public static void onLicenseShown(final Context context) {
        save(context, ActionType.LICENSE);
    }

    public static void prepareAutoSearch(final Context context) {
        // Only makes sure the database and its tables exist; it records no action.
        initialize(context);
    }

    public static void startAutoSearch(final Context context) {
        save(context, ActionType.START_AUTO_SEARCH);
    }

    public static void finishAutoSearch(final Context context) {
        save(context, ActionType.FINISH_AUTO_SEARCH);
    }

    /**
     * 記録した操作ログをリモートのログに送り、送ったものを削除します。
     */
    @SuppressWarnings("unchecked")
    public static void sendLogs(final Context context) {
        // Saved before the read, so this SEND_LOGS entry can go out in the same batch.
        save(context, ActionType.SEND_LOGS);
        final ActionDao dao = new ActionDao(context);
        final List<Action> actions = dao.getItems();
        for (final Action action : actions) {
            DeployGate.logInfo(action.toJson());
        }
        // Only the list that was read and sent is deleted; if a remote call throws first, nothing
        // is deleted and the actions stay for a later send.
        dao.deleteActions(actions);
    }
}
