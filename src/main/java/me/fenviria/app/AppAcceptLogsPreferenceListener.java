/*
 * Handles clicks on the log-sending preference in the activity-based settings screen by opening
 * the activity's managed dialog with id 1; other keys return false so default handling runs.
 */
package me.fenviria.app;

import android.preference.Preference;

class AppAcceptLogsPreferenceListener implements Preference.OnPreferenceClickListener {

    final AppPreferenceActivity activity;

    AppAcceptLogsPreferenceListener(AppPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;

        if ("accept_send_logs".equals(preference.getKey())) {
            activity.showDialog(1);
            result = true;
        }

        return result;
    }

}
