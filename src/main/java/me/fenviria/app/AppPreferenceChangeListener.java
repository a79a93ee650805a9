/*
 * Reacts to changes in the app's shared preferences: it logs and reports each changed key, and
 * when the auto-search switch or its time changes it schedules or cancels the daily alarm.
 */
package me.fenviria.app;

import android.content.SharedPreferences;

import me.fenviria.search.AlarmScheduler;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.Logger;

class AppPreferenceChangeListener
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	final AppPreferenceActivity activity;

	AppPreferenceChangeListener(
			AppPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Logger.debug("SharedPreference changed: " + key);
		AppInitializer.trackPreferenceChange(activity.getApplicationContext(),key);
		// Either key re-applies the whole schedule, so a new execution time while auto_search is
		// true reschedules it, and a missing auto_search value counts as false and cancels it.
		if (key.equals("auto_search")
				|| key.equals("execution_time")) {
			if(sharedPreferences.getBoolean(
					"auto_search", false)) {
				Logger.debug("start service");
				AlarmScheduler.scheduleDaily(activity);
			}else{
				Logger.debug("stop service");
				AlarmScheduler.cancelDaily(activity);
			}
		}
	}
}
