/*
 * Reads the "theme" preference as an integer and sets the matching style on an activity. 0 and 1
 * pick two specific styles, and any other number picks AppDefaultTheme.
 */
package me.fenviria.search;

import android.app.Activity;
import android.preference.PreferenceManager;

import me.fenviria.R;

/**
 * 各Activityのテーマを変更するためのヘルパー。
 *
 */
public final class ThemeHelper {

    /**
     * アプリケーションのテーマを設定する。
     *
     * @param activity
     *            {@link Activity}
     */
    public static final void applyTheme(final Activity activity) {
        int themeIndex = 0;
        // A non-numeric value leaves index 0; for example, "x" gives 0, while "5" reaches the
        // default case.
        try {
            final String theme = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString("theme", "0");
            themeIndex = Integer.parseInt(theme);
        } catch (final NumberFormatException e) {
        }

        int themeResId;

        switch (themeIndex) {
            case 0:
                themeResId = R.style.AppHoloBlackTheme_Adjusted;
                break;
            case 1:
                themeResId = R.style.AppHoloTheme_Adjusted;
                break;
            default:
                themeResId = R.style.AppDefaultTheme;
                break;
        }

        // setTheme affects only views inflated afterwards, so callers run this before setting
        // content.
        activity.setTheme(themeResId);
    }
}
