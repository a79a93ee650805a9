/*
 * Reads this app's own package info; a failed lookup gives null, which becomes version code 0 or
 * an empty version name instead of an exception.
 */
package me.fenviria.search;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * パッケージマネージャから得るアプリのバージョン情報です。
 */
public final class AppInfo {

    private AppInfo() {
    }

    private static PackageInfo getPackageInfo(final Context context) {
        try {
            // Flags 0 ask only for the basic package info, which already holds versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(final Context context) {
        final PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(final Context context) {
        final PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
