/*
 * Opens SortTabsActivity with request code 1 when the sort_tabs preference is clicked in the
 * activity-based settings screen, so the result comes back to that activity.
 */
package me.fenviria.app;

import android.content.Intent;
import android.preference.Preference;

class AppSortTabsPreferenceListener implements Preference.OnPreferenceClickListener {

    final AppPreferenceActivity activity;

    AppSortTabsPreferenceListener(AppPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;

        if ("sort_tabs".equals(preference.getKey())) {
            Intent intent = new Intent(activity, SortTabsActivity.class);
            activity.startActivityForResult(intent, 1);
            result = true;
        }

        // false for any other key leaves the click to default handling.
        return result;
    }

}
