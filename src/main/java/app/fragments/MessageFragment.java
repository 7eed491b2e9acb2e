/*
 * Builds the dialog's view in code from a MessageConfig that newInstance stores in a field: an
 * optional bold title, the message, and a right-aligned row with one button per configured
 * DialogButton. A press goes to the config's listener with the button's ordinal, or closes the
 * dialog when there is no listener.
 */
package app.fragments;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import access.control.DialogButton;

import app.access.R;
import app.tools.ViewUtils;

/**
 * A dialog with a title, a message and the buttons of its MessageConfig. It stays until one of
 * the buttons is pressed; each press goes to the listener's onStateChanged.
 */
public class MessageFragment extends DialogFragment {

    /**
     * Kept only in this field, not in the arguments, so a recreated fragment has none and onCreate
     * removes it.
     */
    private MessageConfig config;

    public static MessageFragment newInstance(MessageConfig config) {
        MessageFragment fragment = new MessageFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and taps outside do not close the dialog; only a button does.
        setCancelable(false);
        if (config == null) {
            // restored without its config: nothing to show
            setShowsDialog(false);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 20 dp converted to pixels for the screen's density; the title, the bottom edge and the
        // button row use half of it as spacing.
        int padding = ViewUtils.dpToPx(requireContext(), 20);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding / 2);

        if (config.hasTitle()) {
            TextView title = new TextView(requireContext());
            title.setText(config.getTitle());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(18);
            title.setPadding(0, 0, 0, padding / 2);
            layout.addView(title);
        }
        TextView message = new TextView(requireContext());
        message.setText(config.getMessage());
        message.setTextSize(16);
        layout.addView(message);

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding / 2, 0, 0);
        // Buttons appear in the EnumSet's iteration order, which is DialogButton's declaration
        // order, not the order they were added.
        for (final DialogButton button : config.getButtons()) {
            Button view = new Button(requireContext());
            view.setText(getButtonLabel(button));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageListener listener = config.getListener();
                    if (listener != null) {
                        // This branch does not dismiss; the listener gets this fragment and the
                        // button's ordinal and decides when to close it.
                        listener.onStateChanged(MessageFragment.this, button.ordinal(), true);
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            });
            buttons.addView(view);
        }
        layout.addView(buttons);

        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }

    /**
     * OK, and any button not listed here, takes the OK label; each other button maps to its own
     * string resource.
     */
    private String getButtonLabel(DialogButton button) {
        int resId;
        switch (button) {
            case CANCEL:
                resId = R.string.button_cancel;
                break;
            case YES:
                resId = R.string.button_yes;
                break;
            case NO:
                resId = R.string.button_no;
                break;
            case NO_THANKS:
                resId = R.string.button_no_thanks;
                break;
            case CLOSE:
                resId = R.string.button_close;
                break;
            case DELETE:
                resId = R.string.button_delete;
                break;
            case SIGN_OUT:
                resId = R.string.button_sign_out;
                break;
            default:
                resId = R.string.button_ok;
                break;
        }
        return getString(resId);
    }
}
