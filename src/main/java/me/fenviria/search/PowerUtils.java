/*
 * Tells whether the device is on external power by reading the last sticky battery broadcast.
 */
package me.fenviria.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 電源の状態です。
 */
public final class PowerUtils {

    private PowerUtils() {
    }

    /**
     * 充電中（電源に接続中）なら true を返します。
     */
    public static boolean isPlugged(final Context context) {
        // A null receiver registers nothing and only returns the last sticky battery intent;
        // EXTRA_PLUGGED is 0 on battery and non-zero for any power source.
        final Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
