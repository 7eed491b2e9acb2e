package app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.access.SettingsStore;

import settings.Setting;

/**
 * The values of a list setting, with the current one checked. Choosing a value keeps it and tells
 * the listener, which closes the list.
 */
public class SettingsListFragment extends SettingDialogFragment {

    /**
     * index is the setting's position in the app's settings screen.
     */
    public static SettingsListFragment newInstance(int index) {
        return withIndex(new SettingsListFragment(), index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Setting item = getSetting();
        final SettingsStore store = new SettingsStore(requireContext());
        final String[] values = item.getEntryValues();
        String[] entries = item.getEntries();
        String[] labels = new String[values.length];
        int checked = -1;
        String current = store.getValue(item);
        for (int ix = 0; ix < values.length; ++ix) {
            labels[ix] = SettingsFragment.translate(ix < entries.length ? entries[ix] : values[ix]);
            if (values[ix] != null && values[ix].equals(current)) {
                checked = ix;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(SettingsFragment.translate(item.getTitle()))
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        store.setValue(item, values[which]);
                        listener.onSettingChanged(item);
                    }
                })
                .create();
    }
}
