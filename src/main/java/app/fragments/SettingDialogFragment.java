package app.fragments;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.access.AccessApp;
import app.core.SettingsListener;

import settings.Setting;

/**
 * A dialog for one setting of the app's settings screen, given by its position there. A choice is
 * kept and told to the listener.
 */
abstract class SettingDialogFragment extends DialogFragment {

    private static final String ARG_INDEX = "index";

    protected SettingsListener listener;

    static <T extends SettingDialogFragment> T withIndex(T fragment, int index) {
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
            // restored without its listener: the user opens the setting again
            setShowsDialog(false);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    protected Setting getSetting() {
        AccessApp app = (AccessApp) requireContext().getApplicationContext();
        return app.getAppConfig().getConfigBuilder().get(requireArguments().getInt(ARG_INDEX));
    }
}
