package app.builder;

import access.control.SettingsCollection;

import settings.SettingsScreen;

/**
 * Build configuration of the access app. Its settings screen offers the layout direction, the
 * interface language and keep-screen-on, each only when the project's settings switch it on.
 */
public class AccessAppConfig extends AppConfig {

    private final AccessAppSettings project = new AccessAppSettings();

    public AccessAppConfig() {
        super();
    }

    @Override
    protected void populateConfig(SettingsScreen cb) {
        SettingsCollection settingsMap = getProject().getSettingStore();
        addLayoutDirectionSettings(cb, settingsMap);
        addLanguageSettings(cb, settingsMap);
        addKeepScreenOnSettings(cb, settingsMap);
    }

    @Override
    public AccessAppSettings getProject() {
        return project;
    }
}
