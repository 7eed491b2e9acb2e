package app.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.access.AccessApp;
import app.access.R;
import app.tools.ViewUtils;

/**
 * Asks for the PIN of the app definition before the user may add users (mode 1) or see them
 * (mode 2). A wrong PIN is refused; the right one is passed on with the mode.
 */
public class PinFragment extends Fragment {

    /**
     * Told when the right PIN was entered, and when the user cancels. The activity is the
     * listener.
     */
    public interface Listener {

        void onPinAccepted(int mode);

        void onCancel();
    }

    private static final String ARG_MODE = "mode";

    public static PinFragment newInstance(int mode) {
        PinFragment fragment = new PinFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int mode = requireArguments().getInt(ARG_MODE);
        LinearLayout layout = ViewUtils.newScreen(requireContext(), 20);
        AccountStyle style = new AccountStyle(requireContext());
        style.background(layout);

        TextView title = new TextView(requireContext());
        title.setText(mode == 1 ? R.string.pin_title_add_user : R.string.pin_title_users_list);
        title.setTextSize(18);
        style.title(title);
        layout.addView(title);

        final EditText pinInput = new EditText(requireContext());
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setHint(R.string.pin_hint);
        style.input(pinInput);
        layout.addView(pinInput);

        final TextView errorView = new TextView(requireContext());
        errorView.setTextColor(0xFFC62828);
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(requireContext());
        cancelButton.setText(R.string.button_cancel);
        style.button(cancelButton, false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onCancel();
            }
        });
        buttons.addView(cancelButton);
        Button okButton = new Button(requireContext());
        okButton.setText(R.string.button_ok);
        style.button(okButton, true);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pinInput.getText().toString().trim();
                if (pin.isEmpty()) {
                    errorView.setText(R.string.pin_empty);
                    errorView.setVisibility(View.VISIBLE);
                } else if (!pin.equals(getDefinitionPin())) {
                    pinInput.setText("");
                    errorView.setText(R.string.pin_wrong);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    getListener().onPinAccepted(mode);
                }
            }
        });
        buttons.addView(okButton);
        layout.addView(buttons);
        return layout;
    }

    private Listener getListener() {
        return (Listener) requireActivity();
    }

    private String getDefinitionPin() {
        AccessApp app = (AccessApp) requireContext().getApplicationContext();
        return app.getAppConfig().getProject().getAudioSettings().getPin();
    }
}
