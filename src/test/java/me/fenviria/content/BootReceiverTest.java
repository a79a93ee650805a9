/*
 * Checks that a boot-completed broadcast arms the daily search alarm only once the auto_search
 * preference is on. The first broadcast is sent with no preferences stored and must leave
 * AlarmManager empty. The second comes after auto_search and an execution_time of 00:00 are
 * stored, and must leave one repeating RTC_WAKEUP alarm whose PendingIntent starts SearchService.
 */
package me.fenviria.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import me.fenviria.service.SearchService;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootArmsTheDailySearchOnlyWithAutoSearchOn() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // alarm list is read; without it the isEmpty check would pass whatever the receiver does.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // 00:00 has already passed today, so the first run is tomorrow at 00:00.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("auto_search", true).putString("execution_time", "00:00").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The expected trigger is today plus one day with hour, minute and second set to zero,
        // while the milliseconds keep the current clock's value.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Dividing both sides by 1000 compares whole seconds, so the leftover milliseconds of
        // Calendar.getInstance() do not matter.
        assertEquals(tomorrow.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        // The saved intent must name SearchService as its component, so firing the alarm starts
        // the service directly.
        assertEquals(SearchService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
