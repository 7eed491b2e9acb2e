package app.core;

import settings.Setting;

/**
 * Told when the user has chosen a new value for a setting.
 */
public interface SettingsListener {

    void onSettingChanged(Setting setting);
}
