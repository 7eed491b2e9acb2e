package app.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import access.control.AccessConfig;
import access.control.TranslationList;

import app.access.AccessApp;
import app.access.R;
import app.tools.ViewUtils;
import app.users.UserDetail;
import app.users.UserDetailItem;

/**
 * The user forms. Form 24 registers the user of this device with the user details of the app
 * definition; the user may skip it, and the skip policy decides when it is offered again. Form 22
 * adds a user: it takes another device's id and shows that device's access code, and keeps the
 * user on this device for the users list. Values are kept in the default shared preferences,
 * which the activity reads too.
 */
public class UserFormFragment extends Fragment implements IdentifiedFragment {

    /**
     * What the form needs from the activity: the access code of a device id, and what to do when
     * the form is done (onClose) or skipped (onCancel).
     */
    public interface Callback {

        void onClose();

        void onCancel();

        String computeCode(String deviceId);
    }

    private static final int FORM_REGISTER = 24;

    static final String KEY_USERS = "device-users";
    static final String USER_ID = "id";
    static final String USER_DATE = "date";

    private static final String ARG_FORM = "form";
    private static final String KEY_REGISTERED_USER = "registered-user-id";
    private static final String KEY_REGISTERED_DETAILS = "registered-user-details";
    private static final String KEY_SKIP_DATE = "registration-skip-date";
    private static final String TYPE_LIST = "list";

    private Callback callback;
    private final List<View> inputs = new ArrayList<>();
    private AccountStyle style;

    public static UserFormFragment newInstance(int form) {
        UserFormFragment fragment = new UserFormFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FORM, form);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // restored without the activity's callback: the add-user form goes back to the PIN
            // screen before it; the access check shows the register form anew
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public int getFragmentId() {
        return requireArguments().getInt(ARG_FORM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        style = new AccountStyle(requireContext());
        int padding = ViewUtils.dpToPx(requireContext(), 20);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        if (getFragmentId() == FORM_REGISTER) {
            buildRegisterForm(layout);
        } else {
            buildAddUserForm(layout);
        }
        ScrollView scrollView = new ScrollView(requireContext());
        style.background(scrollView);
        scrollView.setClickable(true);
        scrollView.addView(layout);
        return scrollView;
    }

    //----------------------------------------------------------------------------------------------
    // Register

    private void buildRegisterForm(LinearLayout layout) {
        addText(layout, getString(R.string.register_title), 20, true);
        inputs.clear();
        for (UserDetail detail : getAccessConfig().getNotifier()) {
            String title = text(detail.getTitle());
            addText(layout, title.isEmpty() ? detail.getCode() : title, 16, true);
            String description = text(detail.getDescription());
            if (!description.isEmpty()) {
                addText(layout, description, 14, false);
            }
            View input;
            if (TYPE_LIST.equals(detail.getType())) {
                List<String> labels = new ArrayList<>();
                labels.add("");
                for (UserDetailItem item : detail.getListItems()) {
                    labels.add(text(item.getText()));
                }
                Spinner spinner = new Spinner(requireContext());
                spinner.setAdapter(new ArrayAdapter<>(requireContext(),
                        android.R.layout.simple_spinner_dropdown_item, labels));
                input = spinner;
            } else {
                EditText editText = new EditText(requireContext());
                editText.setInputType(getInputType(detail.getType()));
                style.input(editText);
                input = editText;
            }
            inputs.add(input);
            layout.addView(input);
        }

        final TextView errorView = addError(layout);
        LinearLayout buttons = addButtonRow(layout);
        addButton(buttons, R.string.register_skip, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipRegistration();
            }
        });
        addButton(buttons, R.string.register_submit, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegistration(errorView);
            }
        });
    }

    private int getInputType(String type) {
        int inputType = InputType.TYPE_CLASS_TEXT;
        if ("email".equals(type)) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if ("phone".equals(type)) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else if ("number".equals(type)) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        }
        return inputType;
    }

    private void submitRegistration(TextView errorView) {
        List<UserDetail> details = getAccessConfig().getNotifier();
        JSONObject values = new JSONObject();
        for (int ix = 0; ix < details.size(); ++ix) {
            UserDetail detail = details.get(ix);
            String value = getValue(detail, inputs.get(ix));
            if (detail.isRequired() && value.isEmpty()) {
                String title = text(detail.getTitle());
                showError(errorView, getString(R.string.register_required,
                        title.isEmpty() ? detail.getCode() : title));
                return;
            }
            try {
                values.put(detail.getCode(), value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        getPreferences().edit()
                .putString(KEY_REGISTERED_USER, UUID.randomUUID().toString())
                .putString(KEY_REGISTERED_DETAILS, values.toString())
                .apply();
        callback.onClose();
    }

    // The text typed, or the value of the chosen list item ("" for none)
    private String getValue(UserDetail detail, View input) {
        String value;
        if (input instanceof Spinner) {
            int position = ((Spinner) input).getSelectedItemPosition();
            value = position > 0 ? detail.getListItems().get(position - 1).getValue() : "";
        } else {
            value = ((EditText) input).getText().toString().trim();
        }
        return value;
    }

    private void skipRegistration() {
        getPreferences().edit()
                .putString(KEY_SKIP_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
                .apply();
        callback.onCancel();
    }

    //----------------------------------------------------------------------------------------------
    // Add user

    private void buildAddUserForm(LinearLayout layout) {
        addText(layout, accessText("Access_Add_User_Title", R.string.add_user_title), 20, true);
        addText(layout, accessText("Access_Add_User_Message_Top", R.string.add_user_message), 14, false);

        final EditText deviceIdInput = new EditText(requireContext());
        deviceIdInput.setHint(R.string.add_user_device_id);
        style.input(deviceIdInput);
        deviceIdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        layout.addView(deviceIdInput);

        final TextView errorView = addError(layout);
        final TextView codeLabel = addText(layout, getString(R.string.add_user_access_code), 14, false);
        final TextView codeView = addText(layout, "", 22, true);
        codeView.setTextIsSelectable(true);
        codeLabel.setVisibility(View.GONE);

        LinearLayout buttons = addButtonRow(layout);
        addButton(buttons, R.string.button_close, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClose();
                // leaves the form as Back does
                requireActivity().onBackPressed();
            }
        });
        addButton(buttons, R.string.add_user_generate, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceId = deviceIdInput.getText().toString().trim();
                String code = null;
                if (deviceId.isEmpty()) {
                    showError(errorView, getString(R.string.add_user_device_id_empty));
                } else {
                    try {
                        code = callback.computeCode(deviceId);
                    } catch (RuntimeException e) {
                        showError(errorView, getString(R.string.add_user_device_id_invalid));
                    }
                }
                if (code != null) {
                    errorView.setVisibility(View.GONE);
                    codeLabel.setVisibility(View.VISIBLE);
                    codeView.setText(code);
                    keepUser(deviceId);
                }
            }
        });
    }

    // Adds the device to the users kept on this device, with today's date
    private void keepUser(String deviceId) {
        JSONArray users = readUsers(getPreferences());
        try {
            for (int ix = 0; ix < users.length(); ++ix) {
                if (deviceId.equals(users.getJSONObject(ix).getString(USER_ID))) {
                    return;
                }
            }
            JSONObject user = new JSONObject();
            user.put(USER_ID, deviceId);
            user.put(USER_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            users.put(user);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        getPreferences().edit().putString(KEY_USERS, users.toString()).apply();
    }

    /**
     * The users added on this device, each with its id and the date it was added.
     */
    static JSONArray readUsers(SharedPreferences prefs) {
        try {
            return new JSONArray(prefs.getString(KEY_USERS, "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Helpers

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext());
    }

    private AccessConfig getAccessConfig() {
        AccessApp app = (AccessApp) requireContext().getApplicationContext();
        return app.getAppConfig().getProject().getAudioSettings();
    }

    private String getLanguage() {
        AccessApp app = (AccessApp) requireContext().getApplicationContext();
        return app.getAppConfig().getProject().getLanguageSettings().getDefaultLanguage();
    }

    private String text(TranslationList list) {
        String value = list.getValueOrDefault(getLanguage());
        return value != null ? value : "";
    }

    // A message of the access settings in the current language, or the app's own text
    private String accessText(String id, int defaultId) {
        TranslationList list = getAccessConfig().getRegistry().findTranslations(id);
        String value = list != null ? list.getValueOrDefault(getLanguage()) : null;
        return value != null && !value.isEmpty() ? value : getString(defaultId);
    }

    private TextView addText(LinearLayout layout, String text, int size, boolean bold) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextSize(size);
        if (bold) {
            view.setTypeface(view.getTypeface(), android.graphics.Typeface.BOLD);
            style.title(view);
        } else {
            style.text(view);
        }
        view.setPadding(0, ViewUtils.dpToPx(requireContext(), 8), 0, 0);
        layout.addView(view);
        return view;
    }

    private TextView addError(LinearLayout layout) {
        TextView errorView = new TextView(requireContext());
        errorView.setTextColor(0xFFC62828);
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);
        return errorView;
    }

    private void showError(TextView errorView, String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    private LinearLayout addButtonRow(LinearLayout layout) {
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, ViewUtils.dpToPx(requireContext(), 12), 0, 0);
        layout.addView(buttons);
        return buttons;
    }

    private void addButton(LinearLayout buttons, int textId, boolean major, View.OnClickListener listener) {
        Button button = new Button(requireContext());
        button.setText(textId);
        style.button(button, major);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }
}
