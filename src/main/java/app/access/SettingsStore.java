package app.access;

import android.content.Context;
import android.content.SharedPreferences;

import app.builder.AppConfig;
import app.builder.AppSettings;

import settings.Setting;
import settings.SettingType;

/**
 * Keeps the values the user chose on the settings screen, so they still hold after a restart,
 * and applies them to the app's settings.
 */
public class SettingsStore {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_INTERFACE_LANGUAGE = "interface-language";

    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen value of the setting, or its default when none was chosen. A checkbox value is
     * "true" or "false".
     */
    public String getValue(Setting item) {
        String defaultValue = item.getType() == SettingType.CHECKBOX ?
                Boolean.toString(item.isDefaultChecked()) :
                item.getDefaultValue();
        return prefs.getString(item.getKey(), defaultValue);
    }

    public void setValue(Setting item, String value) {
        prefs.edit().putString(item.getKey(), value).apply();
    }

    /**
     * Applies the chosen value of the setting, if any: the interface language becomes the default
     * language, a checkbox goes to the preferences and any other value to the project settings.
     */
    public void apply(AppSettings project, Setting item) {
        String key = item.getKey();
        if (key != null && prefs.contains(key)) {
            String value = prefs.getString(key, "");
            if (key.equals(KEY_INTERFACE_LANGUAGE)) {
                project.getLanguageSettings().setDefaultLanguage(value);
            } else if (item.getType() == SettingType.CHECKBOX) {
                project.getPrefs().putBoolean(key, Boolean.parseBoolean(value));
            } else {
                project.setSetting(key, value);
            }
        }
    }

    /**
     * Applies every chosen value to the settings of the app definition.
     */
    public void applyAll(AppConfig config) {
        for (Setting item : config.getConfigBuilder()) {
            apply(config.getProject(), item);
        }
    }

    /**
     * Forgets every chosen value.
     */
    public void reset() {
        prefs.edit().clear().apply();
    }
}
