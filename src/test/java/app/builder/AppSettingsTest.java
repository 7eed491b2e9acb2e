/*
 * Checks how AccessAppSettings turns colour names, themes and style panels into concrete values.
 * Colour names are resolved through the colour scheme for a given theme, following references
 * between names until a literal or CSS colour is reached. Style lookups hand back copies filled in
 * with the default language's font.
 */
package app.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.evlalin.WritingSystem;

import colors.ColorEntry;
import colors.ColorTheme;

import org.junit.Test;

import ui.UiPanel;

public class AppSettingsTest {

    private final AccessAppSettings settings = new AccessAppSettings();

    @Test
    public void coloursResolveThroughNamesAndThemes() {
        ColorEntry accent = settings.getColorScheme().addColor("AccentColor");
        // AccentColor points at another colour name in the default theme and at a CSS colour name
        // in Dark; LoopColor points at itself.
        accent.setThemeValue(ColorTheme.DEFAULT_NAME, "TitlesColor");
        accent.setThemeValue("Dark", "tomato");
        ColorEntry loop = settings.getColorScheme().addColor("LoopColor");
        loop.setThemeValue(ColorTheme.DEFAULT_NAME, "LoopColor");

        String primary = settings.resolveColor("PrimaryColor", ColorTheme.DEFAULT_NAME);
        assertTrue(primary.startsWith("#"));
        // In the default theme AccentColor goes through TitlesColor and ends on the same value as
        // PrimaryColor.
        assertEquals(primary, settings.resolveColor("AccentColor", ColorTheme.DEFAULT_NAME));
        assertEquals("#FF6347", settings.resolveColor("AccentColor", "Dark"));
        assertEquals("#123456", settings.resolveColor("#123456", "Dark"));
        assertEquals("#000000", settings.resolveColor("black", "Dark"));
        // A name that refers to itself comes back unchanged rather than looping, and an empty name
        // stays empty. Hex values pass through, and CSS names such as tomato or black become hex.
        assertEquals("LoopColor", settings.resolveColor("LoopColor", ColorTheme.DEFAULT_NAME));
        assertEquals("", settings.resolveColor("", "Dark"));
    }

    @Test
    public void userAccountPanelsGiveColoursForTheTheme() {
        settings.setTheme(ColorTheme.DEFAULT_NAME);
        String light = settings.translate("ui.user-account.background", "background-color");
        assertTrue(light.startsWith("#"));
        settings.setTheme("Dark");
        assertTrue(settings.isDarkTheme());
        // The same panel property resolves to a different colour once the Dark theme is set, and
        // an unknown panel gives the empty string.
        assertFalse(light.equals(settings.translate("ui.user-account.background", "background-color")));
        assertEquals("", settings.translate("ui.no-such-panel", "color"));
        assertEquals("uppercase", settings.resolveFontText("ui.user-account.button.major", "text-transform"));
    }

    @Test
    public void styleForAnElementCarriesTheDefaultLanguageFont() {
        UiPanel stored = settings.getStyleSheetManager().getPanel("div.settings-title");
        UiPanel style = settings.getStyleFor("div.settings-title");
        // getStyleFor returns a separate panel. It adds a font-family, which is system while no
        // languages exist, and leaves the stored panel without one.
        assertNotSame(stored, style);
        assertEquals("system", style.getProperty("font-family"));
        assertEquals("", stored.getProperty("font-family"));
        assertEquals("SettingsTitleColor", style.getProperty("color"));

        WritingSystem french = settings.createLanguage("fr");
        settings.getLanguageSettings().setDefaultLanguage("fr");
        // Once fr is the default, any element's style, even one with no stored panel, takes the
        // font-fr family.
        assertEquals("font-fr", settings.getStyleFor("div.new").getProperty("font-family"));
        assertTrue(settings.getLanguageSettings().containsLanguage("Language_fr"));
        assertTrue(settings.getWritingSystems().containsTag("fr"));
        assertEquals(french, settings.findFontSetting());
    }

    @Test
    public void settingsRules() {
        // Gravity is clamped: 45 drops to the maximum boundary and 5 rises to the minimum.
        settings.setGravity(45);
        assertEquals(settings.getMaxBoundary(), settings.getGravity());
        settings.setGravity(5);
        assertEquals(settings.getMinBoundary(), settings.getGravity());

        settings.setSetting("input-buttons", " a b\\nc ");
        // The value is stored as given, with its outer spaces and the backslash sequence intact.
        assertEquals(" a b\\nc ", settings.getSettingStore().getString("input-buttons"));

        int themes = settings.getEnabledColorThemes().size();
        settings.addColorTheme("extra.css");
        settings.addColorTheme("now.css", true);
        assertEquals(themes + 1, settings.getEnabledColorThemes().size());
        // Both themes are added to the full list, but only the one added with true counts as
        // enabled.
        assertEquals(themes + 2, settings.getColorThemes().size());

        assertFalse(settings.isExpiryShown());
        settings.setExpiryShown(true);
        assertTrue(settings.isExpiryShown());
    }
}
