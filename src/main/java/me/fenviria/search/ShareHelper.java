/*
 * Builds and launches intents for sharing a title and URL and for opening a URL. It also lists
 * activities that accept ACTION_SEND for a MIME type and copies text to the clipboard. share and
 * shareWithComponent both start from createShareIntent; shareWithComponent also targets an
 * explicit component. copyToClipboard picks the clipboard API by SDK level.
 */
package me.fenviria.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.Collections;
import java.util.List;

/**
 * ShareIntentのUtility。
 *
 */
public final class ShareHelper {

    /**
     * Plain-text send intent that carries the title as both subject and title extras and the URL
     * as the body text.
     */
    private static Intent createShareIntent(final String title, final String url) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        return intent;
    }

    /**
     * 共有可能なアプリケーションを検索する。
     *
     * @param context
     *            アプリケーションのコンテキスト。
     * @param type
     *            MIMEタイプ。
     */
    public static List queryShareActivities(final Context context, final String type) {
        final PackageManager manager = context.getPackageManager();

        // 共有可能なアプリケーションを抽出する。
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        // MATCH_DEFAULT_ONLY limits the result to activities that declare the default category for
        // ACTION_SEND.
        final List activities = manager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // Sorts in place by each activity's display label before returning the same list.
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(manager));
        return activities;
    }

    /**
     * URLを開く。
     *
     * @param activity
     *            {@link Activity}
     * @param url
     *            URL。
     */
    @TargetApi(16)
    public static void openUrl(final Activity activity, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < 16) {
            intent.setData(Uri.parse(url));
        } else {
            intent.setDataAndNormalize(Uri.parse(url));
        }

        // startActivity throws ActivityNotFoundException when no installed activity handles the
        // URL.
        activity.startActivity(intent);
    }

    /**
     * 共有する。
     *
     * @param activity
     *            {@link Activity}
     * @param title
     *            タイトル。
     * @param uri
     *            URL。
     */
    public static void share(final Activity activity, final String title, final String uri) {
        final Intent intent = createShareIntent(title, uri);
        // Implicit intent, so the platform resolves the receiving activity.
        activity.startActivity(intent);
    }

    /**
     * 特定のアプリケーションに共有。
     *
     * @param activity
     *            {@link Activity}
     * @param title
     *            タイトル。
     * @param uri
     *            URL。
     * @param packageName
     *            パッケージ名。
     * @param className
     *            クラス名。
     */
    public static void shareWithComponent(final Activity activity, final String title,
            final String uri, final String packageName, final String className) {
        final Intent intent = createShareIntent(title, uri);
        // An explicit package and class send the intent straight to that activity without
        // resolution.
        intent.setClassName(packageName, className);
        activity.startActivity(intent);
    }

    /**
     * クリップボードにコピーする。
     *
     * @param context
     *            アプリケーションのコンテキスト。
     * @param text
     *            コピーするテキスト。
     */
    public static void copyToClipboard(final Context context, final String text) {
        // API 11 and later use android.content.ClipboardManager; earlier versions fall back to the
        // text clipboard.
        if (Build.VERSION.SDK_INT >= 11) {
            copyToClipboardModern(context, text);
        } else {
            copyToClipboardLegacy(context, text);
        }
    }

    @TargetApi(11)
    private static void copyToClipboardModern(final Context context, final String text) {
        final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label and holds the text as plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    @SuppressWarnings("deprecation")
    private static void copyToClipboardLegacy(final Context context, final String text) {
        final android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The legacy clipboard accepts only text.
        clipboard.setText(text);
    }
}
