package app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.access.R;

/**
 * Asks for the access code of this device. It shows the device id to send to whoever hands out
 * the codes. An empty or wrong code is refused with a message and the dialog stays; a right code
 * is saved. Cancelling ends the app.
 */
public class AccessCodeDialog extends DialogFragment {

    /**
     * What the dialog needs from the activity: the device id to show, the check of a code, and
     * what to do with a right code or a cancel.
     */
    public interface Callback {

        void onCancel();

        String getShownDeviceId();

        boolean onCodeCheck(String code);

        void onCodeSaved(String code);
    }

    private static final String ARG_TOP_OFFSET = "top-offset";

    private Callback callback;

    /**
     * topOffset is the height of the status bar, which the dialog is placed below.
     */
    public static AccessCodeDialog newInstance(int topOffset) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TOP_OFFSET, topOffset);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // restored without the activity's callback: the access check shows a new one
            setShowsDialog(false);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_access_code, null);
        TextView deviceIdView = view.findViewById(R.id.access_device_id);
        final EditText codeInput = view.findViewById(R.id.access_code_input);
        final TextView errorView = view.findViewById(R.id.access_code_error);
        Button okButton = view.findViewById(R.id.access_code_ok);
        Button cancelButton = view.findViewById(R.id.access_code_cancel);

        deviceIdView.setText(callback.getShownDeviceId());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (code.isEmpty()) {
                    showError(errorView, R.string.access_code_empty);
                } else if (!callback.onCodeCheck(code)) {
                    showError(errorView, R.string.access_code_wrong);
                } else {
                    dismissAllowingStateLoss();
                    callback.onCodeSaved(code);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                callback.onCancel();
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = getArguments() != null ? getArguments().getInt(ARG_TOP_OFFSET) : 0;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * Back cancels the dialog, which ends the app as the cancel button does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onCancel();
    }

    private void showError(TextView errorView, int messageId) {
        errorView.setText(messageId);
        errorView.setVisibility(View.VISIBLE);
    }
}
