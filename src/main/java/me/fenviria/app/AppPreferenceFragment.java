/*
 * Builds the settings screen from the preferences XML and attaches click listeners for the
 * sort_tabs and accept_send_logs entries. The log entry opens a non-cancelable accept/decline
 * dialog whose buttons call back into this fragment through LegacyAlertCallbacks. Either answer
 * sets confirm_send_logs to mark the question as answered, stores the choice in accept_send_logs
 * in the default shared preferences, and refreshes the entry's summary. A RESULT_OK from the
 * sort-tabs screen is passed on to the host activity.
 */
package me.fenviria.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import me.fenviria.R;
import me.fenviria.search.Logger;
import me.fenviria.widget.LegacyAlertCallbacks;
import me.fenviria.widget.LegacyAlertDialogBuilder;
import me.fenviria.widget.LegacyAlertDialogFragment;

@TargetApi(11)
public final class AppPreferenceFragment extends PreferenceFragment implements LegacyAlertCallbacks {

    final void showConfirmSendingLogsDialog() {
        Logger.logInfo("confirmSendingLogs()");
        LegacyAlertDialogBuilder builder = new LegacyAlertDialogBuilder();
        builder.setRequestCode(1);
        builder.setMessage(getString(R.string.msg_confirm_send_logs));
        builder.setPositiveButton(getString(R.string.btn_accept));
        builder.setNegativeButton(getString(R.string.btn_decline));
        // Non-cancelable, so the dialog can only close through one of the two buttons, and those
        // buttons are what record the answer.
        builder.setCancelable(false);
        LegacyAlertDialogFragment dialog = builder.build();
        // Setting this fragment as the target is how the dialog reaches onPositiveButton and
        // onNegativeButton; request code 1 is passed to them, but both handlers ignore it.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), null);
    }

    private void updateAcceptSummary() {
        // A missing value counts as declined, so the summary shows the decline label until the
        // user has accepted.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        boolean accept = pref.getBoolean("accept_send_logs", false);
        int summary = accept ? R.string.label_accept : R.string.label_decline;
        findPreference("accept_send_logs").setSummary(summary);
    }

    @Override
    public void onPositiveButton(int requestCode, DialogInterface dialog, int which) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Two separate commits, each written synchronously, so updateAcceptSummary below already
        // reads the new value.
        pref.edit().putBoolean("confirm_send_logs", true).commit();
        pref.edit().putBoolean("accept_send_logs", true).commit();
        updateAcceptSummary();
        Toast.makeText(getActivity().getApplicationContext(), R.string.msg_thank_you_for_cooperation_for_sending_logs,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNegativeButton(int requestCode, DialogInterface dialog, int which) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        pref.edit().putBoolean("confirm_send_logs", true).commit();
        pref.edit().putBoolean("accept_send_logs", false).commit();
        updateAcceptSummary();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one FragmentSortTabsListener uses, and only RESULT_OK is passed
        // on; a cancelled sort leaves the activity's result unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("sort_tabs").setOnPreferenceClickListener(new FragmentSortTabsListener(this));
        findPreference("accept_send_logs").setOnPreferenceClickListener(new FragmentAcceptLogsListener(this));
        updateAcceptSummary();
        // The num_search field gets a numeric keyboard and a two-character limit, so typed values
        // range from empty up to two digits.
        EditTextPreference pref = (EditTextPreference) findPreference("num_search");
        EditText edit = pref.getEditText();
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
    }

}
