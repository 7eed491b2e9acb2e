package settings;

import java.util.ArrayList;

/**
 * The entries of the settings screen, in the order they are shown.
 */
public class SettingsScreen extends ArrayList<Setting> {

    public SettingsScreen() {
        super();
    }

    /**
     * Appends a new setting of the given type and returns it for filling in.
     */
    public Setting addSetting(SettingType type) {
        Setting setting = new Setting(type);
        add(setting);
        return setting;
    }
}
