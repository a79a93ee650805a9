/*
 * Shows the settings screen, using a preference fragment on Honeycomb and later and inflating
 * preferences directly on older releases. One change listener is created with the activity and
 * registered only while it is resumed, from onResume to onPause. The legacy path wires click
 * listeners for tab sorting and for the log-sending option, and it keeps that option's summary in
 * step with the stored flag. A confirmation dialog for sending logs is built on request, and an OK
 * result from request 1 is passed back to whoever started this screen.
 */
package me.fenviria.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import me.fenviria.R;
import me.fenviria.search.Logger;
import me.fenviria.search.ThemeHelper;

/**
 * Preferences screen of the app.
 */
public final class AppPreferenceActivity extends SherlockPreferenceActivity {

    /**
     * Kept in a field because SharedPreferences holds its listeners weakly, so an inline listener
     * could be collected and stop receiving changes. The same instance must be passed to both
     * register and unregister.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    public AppPreferenceActivity() {
        this.preferenceChangeListener = new AppPreferenceChangeListener(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showFragmentPreferences() {
        final AppPreferenceFragment fragment = new AppPreferenceFragment();
        // replace swaps whatever is in the content view for the fragment, so on this path the
        // preference hierarchy lives in the fragment rather than in this activity.
        this.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    private void addLegacyPreferences() {
        this.addPreferencesFromResource(R.xml.preferences);
        this.findPreference("sort_tabs").setOnPreferenceClickListener(
            new AppSortTabsPreferenceListener(this)
        );
        this.findPreference("accept_send_logs").setOnPreferenceClickListener(
            new AppAcceptLogsPreferenceListener(this)
        );
        // Called after the click listener is set so the summary shows the current stored choice as
        // soon as the screen opens.
        this.updateSendLogsSummary();
        //Restrict the number of search items to two digits.
        final EditText editText = ((EditTextPreference) this.findPreference("num_search")).getEditText();
        // A plain number input type with no signed or decimal flag keeps out minus signs and
        // decimal points, so together with the length filter the field takes values such as 5 or
        // 42.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(2)
        });
    }

    final void updateSendLogsSummary() {
        // An unset flag reads as false, so a fresh install shows the decline label.
        final int summaryId = PreferenceManager
            .getDefaultSharedPreferences(this.getApplicationContext())
            .getBoolean("accept_send_logs", false)
            ? R.string.label_accept
            : R.string.label_decline;
        this.findPreference("accept_send_logs").setSummary(summaryId);
    }

    /**
     * Set slide animation before closing.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Pass an OK result of request 1 on to the caller.
     * @param requestCode Integer code to identify response.
     * @param resultCode Integer code to identify result.
     * @param data Intent data from sender.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any result other than OK, leaves this activity's own result
        // untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Change to slide animation when opening this activity.
     * @param savedInstanceState Saved state of activity.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // HONEYCOMB is API 11, so devices below it fall back to the resource-based legacy path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.showFragmentPreferences();
        } else {
            this.addLegacyPreferences();
        }
    }

    /**
     * Add dialogs to activity.
     * @param id Dialog id.
     * @param args Dialog arguments.
     * @return Dialog pending to show.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        // The id and args are ignored, so every dialog id yields the same send-logs confirmation.
        AlertDialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.msg_confirm_send_logs));
        builder.setPositiveButton(
            R.string.btn_accept,
            new SendLogsConfirmListener(this)
        );
        builder.setNegativeButton(
            R.string.btn_decline,
            new SendLogsDeclineListener(this)
        );
        // With cancelling turned off and outside touches ignored, the dialog closes only through
        // the accept or decline button.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this.preferenceChangeListener);
        Logger.debug("Unregistered onSharedPreferenceChangeListener");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this.preferenceChangeListener);
        Logger.debug("Registered onSharedPreferenceChangeListener");
    }

}
