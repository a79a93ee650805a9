/*
 * Stores a time of day in preferences as an "HH:mm" string. onSetInitialValue loads the persisted
 * or default string into value. onCreateDialogView splits that string into the TimePicker's hour
 * and minute. onDialogClosed formats the picked time back into a zero-padded string and persists
 * it, but only when the change listener accepts it.
 */
package me.fenviria.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import me.fenviria.R;
import me.fenviria.search.Logger;

/**
 * ダイアログで時刻の設定を行うための Preference です。
 */
public final class TimePreference extends DialogPreference {

    private TimePicker timePicker;

    /**
     * Expects hour and minute separated by a colon, such as "7:05", when the dialog opens.
     */
    private String value = "";

    public TimePreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.preference_time, null);

        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        // For "7:05", time[0] is "7" and time[1] is "05", giving hour 7 and minute 5.
        final String[] time = value.split(":");
        timePicker.setCurrentHour(Integer.parseInt(time[0]));
        timePicker.setCurrentMinute(Integer.parseInt(time[1]));

        return view;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        if (positiveResult && timePicker != null) {
            // Pads with a leading zero and keeps the last two characters: hour 7 becomes "07" and
            // hour 12 becomes "012" then "12".
            String hour = "0" + timePicker.getCurrentHour();
            hour = hour.substring(hour.length() - 2);
            String min = "0" + timePicker.getCurrentMinute();
            min = min.substring(min.length() - 2);
            final String newValue = hour + ":" + min;

            // If a listener returns false, neither the field nor the stored preference changes.
            if (callChangeListener(newValue)) {
                Logger.debug("Set execution_time: " + newValue);
                value = newValue;
                persistString(value);
            }
        }
        super.onDialogClosed(positiveResult);
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // Reads android:defaultValue as a string, which later arrives as defaultValue in
        // onSetInitialValue.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(final boolean restorePersistedValue,
            final Object defaultValue) {
        if (restorePersistedValue) {
            value = getPersistedString(value);
        } else {
            // Persists the default right away, so later reads find a stored value.
            value = (String) defaultValue;
            persistString(value);
        }
    }
}
