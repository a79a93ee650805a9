/*
 * Dialog button handler for when the user agrees to send logs. It stores that the question was
 * answered and that sending is accepted, refreshes the preference summary and shows a thank-you
 * toast.
 */
package me.fenviria.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import me.fenviria.R;

/**
 * Stores the user's consent to sending logs.
 */
class SendLogsConfirmListener implements DialogInterface.OnClickListener {
    final AppPreferenceActivity activity;

    SendLogsConfirmListener(AppPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                activity.getApplicationContext());
        // Each flag gets its own edit and synchronous commit; both are set to true, so a later
        // check finds the question answered and accepted.
        preferences.edit().putBoolean("confirm_send_logs", true).commit();
        preferences.edit().putBoolean("accept_send_logs", true).commit();
        // Called after both writes have been committed, so the summary is built from the stored
        // values.
        activity.updateSendLogsSummary();
        Toast.makeText(activity.getApplicationContext(),
                R.string.msg_thank_you_for_cooperation_for_sending_logs, Toast.LENGTH_LONG).show();
    }
}
