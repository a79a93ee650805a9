/*
 * Decline handler for the activity's log-sending dialog: marks the question as answered, stores
 * false for accept_send_logs in the default shared preferences, and refreshes the summary so it
 * shows the new choice.
 */
package me.fenviria.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SendLogsDeclineListener implements DialogInterface.OnClickListener {

    final AppPreferenceActivity activity;

    SendLogsDeclineListener(AppPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        pref.edit().putBoolean("confirm_send_logs", true).commit();
        pref.edit().putBoolean("accept_send_logs", false).commit();
        activity.updateSendLogsSummary();
    }

}
