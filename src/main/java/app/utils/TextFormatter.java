package app.utils;

import access.control.LocalizedStrings;
import access.control.TranslationList;

import app.builder.AppSettings;

/**
 * Gives the texts of the app definition's translation mappings in the current interface
 * language. The activity hands it the settings of the definition in use.
 */
public class TextFormatter {

    public static final TextFormatter INSTANCE = new TextFormatter();

    private AppSettings settings;

    private TextFormatter() {
    }

    public void setSettings(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * The text with this id in the current interface language, falling back as
     * TranslationList.getValueOrDefault does; null when the definition has no such id.
     */
    public String format(String key) {
        String result = null;
        if (settings != null && key != null) {
            LocalizedStrings strings = settings.getLanguageSettings();
            TranslationList list = strings.findTranslations(key);
            if (list != null) {
                result = list.getValueOrDefault(strings.getDefaultLanguage());
            }
        }
        return result;
    }
}
