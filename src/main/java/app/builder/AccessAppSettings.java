package app.builder;

import access.control.StyleTable;

import colors.ColorEntry;
import colors.ColorScheme;
import colors.ColorTheme;

/**
 * Settings of the access app. They start with the default collections, the two colour themes
 * with their colours, and the built-in style panels.
 */
public class AccessAppSettings extends AppSettings {

    private static final String DARK_THEME = "Dark";

    // Each row: colour name, value for the default theme, value for the dark theme. A value is a
    // "#" colour or the name of another colour in this table.
    private static final String[][] defaultColors = {
        {"PrimaryColor", "#1565C0", "#1E88E5"},
        {"PrimaryDarkColor", "#0D47A1", "#000000"},
        {"ActionBarColor", "PrimaryColor", "PrimaryColor"},
        {"BackgroundColor", "#FFFFFF", "#121212"},
        {"DialogBackgroundColor", "#FFFFFF", "#2C2C2C"},
        {"TitlesColor", "PrimaryColor", "#90CAF9"},
        {"TextColor", "#212121", "#E0E0E0"},
        {"HintColor", "#757575", "#9E9E9E"},
        {"SettingsTitleColor", "TextColor", "TextColor"},
        {"SettingsSummaryColor", "#757575", "#9E9E9E"},
        {"SettingsSeparatorColor", "#E0E0E0", "#424242"},
        {"ShareButtonColor", "PrimaryColor", "PrimaryColor"},
        {"ShareButtonTextColor", "#FFFFFF", "#FFFFFF"},
        {"AnnotationItemBackgroundColor", "#F5F5F5", "#1E1E1E"},
    };

    public AccessAppSettings() {
        initDefaults();
        addColorTheme(ColorTheme.DEFAULT_NAME, true);
        addColorTheme(DARK_THEME, true);
        initResources(getColorScheme());
        StyleTable.applyStyles(this);
    }

    /**
     * Adds each colour of the table that the scheme does not have yet, with its value for the
     * default and the dark theme. Colours already in the scheme are left as they are, so calling
     * this again changes nothing.
     */
    @Override
    public void initResources(ColorScheme colorScheme) {
        for (String[] color : defaultColors) {
            if (colorScheme.findColor(color[0]) == null) {
                ColorEntry entry = colorScheme.addColor(color[0]);
                entry.setThemeValue(ColorTheme.DEFAULT_NAME, color[1]);
                entry.setThemeValue(DARK_THEME, color[2]);
            }
        }
    }

    @Override
    public int getMinBoundary() {
        return 10;
    }

    @Override
    public int getMaxBoundary() {
        return 30;
    }
}
