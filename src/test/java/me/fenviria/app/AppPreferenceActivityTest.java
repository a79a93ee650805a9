/*
 * Drives the settings screen through Robolectric. Toggling automatic search must schedule a daily
 * repeating alarm, cancel it again, and log each change as an action. The send-logs entry must ask
 * for consent and store the answer, the tab-sorting entry must start the sorter and pass its
 * result on, and the help entries must carry intents for the about, FAQ, licence and tour screens.
 * Every test relies on setUp's order: build the activity, drain the main looper, then look up the
 * fragment in the content container and the default preferences.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.fenviria.R;
import me.fenviria.dao.ActionDao;
import me.fenviria.entity.Action;
import me.fenviria.entity.ActionType;

@RunWith(RobolectricTestRunner.class)
public class AppPreferenceActivityTest {

    private AppPreferenceActivity activity;
    private PreferenceFragment fragment;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppPreferenceActivity.class).setup().get();
        // Draining the main looper lets the pending fragment work run before findFragmentById
        // looks for the preference fragment.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void autoSearchArmsAndCancelsTheAlarm() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
        CheckBoxPreference autoSearch = (CheckBoxPreference) fragment.findPreference("auto_search");
        // The box must start unchecked so that both setChecked calls below are real changes that
        // reach the listener.
        assertTrue(!autoSearch.isChecked());

        autoSearch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("auto_search", false));
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // interval is the repeat period recorded by the shadow alarm manager, so this proves the
        // alarm repeats daily instead of firing once.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().interval);

        autoSearch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // Two CHANGE_PREFERENCE actions that mention auto_search are expected, one per toggle
        // above; a missing or duplicated log entry changes the count.
        int recorded = 0;
        for (Action action : (List<Action>) new ActionDao(activity).getItems()) {
            if (action.type == ActionType.CHANGE_PREFERENCE && action.data.contains("auto_search")) {
                recorded++;
            }
        }
        assertEquals(2, recorded);
    }

    @Test
    public void sendLogsConsentIsAskedAndStored() {
        Preference sendLogs = fragment.findPreference("accept_send_logs");
        assertEquals(activity.getString(R.string.label_decline), sendLogs.getSummary());

        // The click listener is called directly, so no preference row has to be laid out and
        // clicked.
        sendLogs.getOnPreferenceClickListener().onPreferenceClick(sendLogs);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting must set both keys: confirm_send_logs records that the question was answered,
        // and accept_send_logs records the answer; the summary must also switch to the accept
        // label.
        assertTrue(prefs.getBoolean("confirm_send_logs", false));
        assertTrue(prefs.getBoolean("accept_send_logs", false));
        assertEquals(activity.getString(R.string.label_accept), sendLogs.getSummary());
    }

    @Test
    public void sortTabsOpensSorterAndPassesItsResultOn() {
        Preference sortTabs = fragment.findPreference("sort_tabs");
        sortTabs.getOnPreferenceClickListener().onPreferenceClick(sortTabs);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SortTabsActivity.class.getName(), next.getComponent().getClassName());

        // Request code 1 with RESULT_OK is fed straight to the fragment, and the activity's own
        // result must then be RESULT_OK, showing that the fragment hands the sorter's result on.
        fragment.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void helpEntriesOpenAboutFaqLicenseAndTheTourFromHelp() {
        Map<String, Intent> intents = new HashMap<String, Intent>();
        collectIntents(fragment.getPreferenceScreen(), intents);

        assertTrue(intents.containsKey(AboutActivity.class.getName()));
        assertTrue(intents.containsKey(FaqActivity.class.getName()));
        assertTrue(intents.containsKey(LicenseActivity.class.getName()));
        // The splash entry is the tour. Its intent must carry fromHelp=true, and starting the
        // splash with exactly that intent must set its fromHelp field.
        Intent tour = intents.get(SplashActivity.class.getName());
        assertTrue(tour.getBooleanExtra("fromHelp", false));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tour).setup().get();
        assertTrue(splash.fromHelp);
    }

    /**
     * Walks the preference tree depth-first, recursing into every group and mapping each leaf
     * intent's target class name to that intent. A later leaf that targets the same class
     * overwrites an earlier one, and leaves without an intent are skipped.
     */
    private static void collectIntents(PreferenceGroup group, Map<String, Intent> intents) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                collectIntents((PreferenceGroup) preference, intents);
            } else if (preference.getIntent() != null) {
                intents.put(preference.getIntent().getComponent().getClassName(),
                        preference.getIntent());
            }
        }
    }
}
