package app.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import app.access.AccessApp;
import app.access.SettingsStore;
import app.core.SettingsListener;

import settings.Setting;

/**
 * Picks the time of a time setting, kept as "HH:mm". Setting a time keeps it and tells the
 * listener.
 */
public class SettingsTimeFragment extends DialogFragment {

    private static final String ARG_INDEX = "index";

    private SettingsListener listener;

    /**
     * index is the setting's position in the app's settings screen.
     */
    public static SettingsTimeFragment newInstance(int index) {
        SettingsTimeFragment fragment = new SettingsTimeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // restored without its listener: the user opens the picker again
            setShowsDialog(false);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AccessApp app = (AccessApp) requireContext().getApplicationContext();
        final Setting item = app.getAppConfig().getConfigBuilder().get(requireArguments().getInt(ARG_INDEX));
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
