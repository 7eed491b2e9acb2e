package app.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Locale;

import app.access.SettingsStore;

import settings.Setting;

/**
 * Picks the time of a time setting, kept as "HH:mm". Setting a time keeps it and tells the
 * listener.
 */
public class SettingsTimeFragment extends SettingDialogFragment {

    /**
     * index is the setting's position in the app's settings screen.
     */
    public static SettingsTimeFragment newInstance(int index) {
        return withIndex(new SettingsTimeFragment(), index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Setting item = getSetting();
        final SettingsStore store = new SettingsStore(requireContext());
        int hour = 0;
        int minute = 0;
        String value = store.getValue(item);
        if (value != null && value.matches("\\d{1,2}:\\d{2}")) {
            String[] parts = value.split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        }
        return new TimePickerDialog(requireContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                store.setValue(item, String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
                listener.onSettingChanged(item);
            }
        }, hour, minute, DateFormat.is24HourFormat(requireContext()));
    }
}
