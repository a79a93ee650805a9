/*
 * Reschedules the daily alarm through AlarmScheduler on every broadcast it receives, without
 * checking the intent's action.
 */
package me.fenviria.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.fenviria.search.AlarmScheduler;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AlarmScheduler.scheduleDaily(context);
    }
}
