/*
 * Schedules and cancels a daily wake-up alarm that starts SearchService. The on/off switch and the
 * HH:mm start time come from default shared preferences. scheduleDaily finds the next occurrence
 * of that time and registers a repeating alarm with a one-day interval. cancelDaily builds an
 * equivalent PendingIntent so the alarm can be removed. cancelNotification separately clears the
 * notification whose id is 2.
 */
package me.fenviria.search;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import me.fenviria.service.SearchService;

/**
 * Google検索をアラームにより実行するためのスケジューラー。
 *
 */
public final class AlarmScheduler {

    /**
     * Clears only the notification posted with id 2; notifications with other ids stay.
     */
    public static void cancelNotification(final Context context) {
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(2);
    }

    /**
     * 毎日処理を行う。
     *
     * @param context
     *            {@link Context}
     */
    public static void scheduleDaily(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // When auto_search is false or missing, this returns without scheduling anything, and an
        // alarm registered earlier is not cancelled here.
        final boolean active = prefs.getBoolean("auto_search", false);
        if (!active) {
            return;
        }

        final Intent intent = new Intent(context, SearchService.class);
        // Request code -1 and the SearchService intent must match the ones in cancelDaily so both
        // methods refer to the same alarm; FLAG_CANCEL_CURRENT replaces any existing
        // PendingIntent.
        final PendingIntent pendingIntent = PendingIntent.getService(context, -1, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        final String startDefault = "06:00";
        final String time = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "execution_time", startDefault);

        Logger.debug("Start at " + time);
        // The time must be "H:mm" with a colon; anything else throws NumberFormatException or
        // ArrayIndexOutOfBoundsException here, since nothing catches it.
        final int hour = Integer.parseInt(time.split(":")[0]);
        final int minute = Integer.parseInt(time.split(":")[1]);

        // Milliseconds are not reset, so the trigger keeps the current millisecond component.
        final Calendar calSchedule = GregorianCalendar.getInstance();
        calSchedule.set(Calendar.HOUR_OF_DAY, hour);
        calSchedule.set(Calendar.MINUTE, minute);
        calSchedule.set(Calendar.SECOND, 0);

        final Calendar calNow = GregorianCalendar.getInstance();
        // Example: at 07:30, a 06:00 setting gives a time already past today, so the first run
        // moves to 06:00 tomorrow; at 05:00 it stays today.
        if (calSchedule.before(calNow)) {
            // 未来の時間に設定する。
            calSchedule.add(Calendar.DATE, 1);
        }

        Logger.debug("Now: " + calNow.getTime());
        Logger.debug("Scheduled: " + calSchedule.getTime());

        // RTC_WAKEUP fires on wall-clock time and wakes the device, then repeats every
        // INTERVAL_DAY after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calSchedule.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * アラームをキャンセルする。
     *
     * @param context
     *            {@link Context}
     */
    public static void cancelDaily(final Context context) {
        final Intent intent = new Intent(context, SearchService.class);
        // Uses the same component and request code as scheduleDaily, which alarm matching depends
        // on.
        final PendingIntent pendingIntent = PendingIntent.getService(context, -1, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
