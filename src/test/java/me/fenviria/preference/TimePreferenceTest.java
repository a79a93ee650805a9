/*
 * Drives the execution_time TimePreference inside AppPreferenceActivity and checks what it writes
 * to the default SharedPreferences. Just opening the screen stores a default of 06:00, and the
 * dialog's TimePicker starts at whatever time is stored. Closing the dialog with false leaves the
 * value alone. Closing it with true stores the picked time as HH:mm and leaves an alarm scheduled
 * at that hour and minute.
 */
package me.fenviria.preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import me.fenviria.R;
import me.fenviria.app.AppPreferenceActivity;

@RunWith(RobolectricTestRunner.class)
public class TimePreferenceTest {

    private static TimePreference executionTime(AppPreferenceActivity activity) {
        // Runs pending main-looper work before the preference fragment is looked up under
        // android.R.id.content.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        return (TimePreference) fragment.findPreference("execution_time");
    }

    @Test
    public void defaultIsStoredAndAPickedTimeIsStoredAsHHmmAndArmsTheAlarm() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication());
        // auto_search is stored before the activity starts, ahead of the alarm check at the end of
        // this test.
        prefs.edit().putBoolean("auto_search", true).commit();
        AppPreferenceActivity activity =
                Robolectric.buildActivity(AppPreferenceActivity.class).setup().get();
        TimePreference pref = executionTime(activity);
        // Only the screen has been created, yet the key already holds 06:00, so the default is
        // written to the preferences and not just shown.
        assertEquals("06:00", prefs.getString("execution_time", null));

        // onCreateDialogView is called without a dialog, so the picker can be read and changed
        // directly.
        TimePicker picker = (TimePicker) pref.onCreateDialogView().findViewById(R.id.time_picker);
        assertEquals(6, (int) picker.getCurrentHour());
        assertEquals(0, (int) picker.getCurrentMinute());

        picker.setCurrentHour(15);
        picker.setCurrentMinute(5);
        // false is a cancelled dialog, so the picked 15:05 must not reach the preferences.
        pref.onDialogClosed(false);
        assertEquals("06:00", prefs.getString("execution_time", null));

        pref.onDialogClosed(true);
        // Lets any work posted to the main looper finish before the stored value and the alarm are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Hour 15 and minute 5 are stored zero-padded as 15:05, the same HH:mm form as the 06:00
        // default.
        assertEquals("15:05", prefs.getString("execution_time", null));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Calendar trigger = Calendar.getInstance();
        // Only hour and minute are compared because the trigger date depends on whether 15:05 has
        // already passed today.
        trigger.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(15, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, trigger.get(Calendar.MINUTE));
    }

    @Test
    public void storedTimeIsShownInThePicker() {
        // A time stored before the activity starts must not be replaced by 06:00, and 21:30 must
        // show as hour 21 and minute 30.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("execution_time", "21:30").commit();
        AppPreferenceActivity activity =
                Robolectric.buildActivity(AppPreferenceActivity.class).setup().get();

        TimePicker picker = (TimePicker) executionTime(activity).onCreateDialogView()
                .findViewById(R.id.time_picker);
        assertEquals(21, (int) picker.getCurrentHour());
        assertEquals(30, (int) picker.getCurrentMinute());
    }
}
