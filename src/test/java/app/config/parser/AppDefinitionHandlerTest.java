/*
 * Parses a sample app definition into an AccessAppConfig and checks where each part of the XML
 * lands in the model. One test walks the parsed values section by section. Another checks what the
 * passes run at the end of the document change. The last one feeds malformed numbers to see which
 * parsers throw and what a failed parse leaves behind.
 */
package app.config.parser;

import static org.junit.Assert.*;

import access.control.AnalyticsService;
import access.control.DeviceAccessMode;
import access.control.Edge;
import access.control.ExpiryType;
import access.control.DatabaseLocation;
import access.control.TextDirection;
import app.builder.AccessAppConfig;
import app.evlalin.WritingSystem;
import app.menu.MenuItemType;
import colors.ColorScheme;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class AppDefinitionHandlerTest {

    /**
     * Reads definition.xml from the test resources beside this class into a new config, closing
     * the stream even when parsing throws.
     */
    private static AccessAppConfig parseDefinition() throws Exception {
        AccessAppConfig config = new AccessAppConfig();
        try (InputStream in = AppDefinitionHandlerTest.class.getResourceAsStream("definition.xml")) {
            new AppDefinitionHandler().parse(in, config);
        }
        return config;
    }

    /**
     * Looks a colour up by name and reads its raw value for one theme. findColor gives null for
     * unknown names, so this helper only suits colours that exist.
     */
    private static String color(ColorScheme scheme, String name, String theme) {
        return scheme.findColor(name).getThemeValue(theme);
    }

    @Test
    public void definitionFillsTheModel() throws Exception {
        AccessAppConfig config = parseDefinition();
        var project = config.getProject();
        assertEquals("Demo", config.getAppName());
        assertEquals("Démo", config.getAppNames().getValue("fr"));
        assertEquals("2.1", config.getVersionName());
        // The definition's own minimum SDK, above the default of 21.
        assertEquals(23, config.getMinSdk());

        // Boolean switches from the definition are kept as the text true in the setting store.
        assertEquals("true", project.getSettingStore().getString("settings-keep-screen-on"));
        assertTrue(project.getFirebase().hasFirebaseModule());
        assertTrue(project.getAnalytics().isEnabled());
        var digest = project.getAnalytics().getServices().get(0);
        assertEquals(AnalyticsService.FCBH_DIGEST, digest.getService());
        assertEquals("b1", digest.getProperties().get("bucket-id"));
        assertEquals(AnalyticsService.FIREBASE, project.getAnalytics().getServices().get(1).getService());

        // The casts are needed because the list's elements are not typed as WritingSystem.
        WritingSystem fr = (WritingSystem) project.getWritingSystems().get(0);
        WritingSystem en = (WritingSystem) project.getWritingSystems().get(1);
        assertEquals("fr", fr.getTag());
        assertEquals("en", en.getTag());
        assertFalse(en.isEnabled());
        // The font name is a localized value, read here for en.
        assertEquals("French", fr.getFont().getValue("en"));
        assertEquals("Serif FR", fr.getFontFamily());
        assertEquals(TextDirection.RIGHT_TO_LEFT, fr.getDirection());
        assertEquals(110, fr.getFontRelativeSize());
        assertEquals("simple", fr.getInputMethod().getString("input-mode"));
        assertEquals("fr", project.getLanguageSettings().getDefaultLanguage());
        assertEquals("Partager", project.getLanguageSettings().getTranslation("Menu_Share", "fr"));

        // Menu items carry per-language labels, links and page ids; their images are looked up by
        // size, here 48 by 48.
        var item = project.getMenuItems().get(0);
        assertEquals(MenuItemType.FACEBOOK, item.getType());
        assertEquals("Notre page", item.getLabel("fr"));
        assertEquals("https://www.example.org/page", item.getUrl("fr"));
        assertEquals("12345", item.getFacebookPage("en"));
        assertEquals("menu/page.png", item.getImages().findAt(48, 48).getSource());
        assertEquals(MenuItemType.APP_RATING, project.getBottomMenuItems().get(0).getType());

        var colors = project.getColorScheme();
        assertEquals("#101010", color(colors, "TextColor", "Normal"));
        assertEquals("#EFEFEF", color(colors, "TextColor", "Dark"));
        assertEquals(1, project.getEnabledColorThemes().size());
        var drawer = project.getStyleSheetManager().getPanel("ui.drawer");
        assertEquals("TextColor", drawer.getProperty("color"));
        // program-version 2.5: inside 2.0..3.0 kept, from 3.0 and up to 2.4 dropped
        assertEquals("90%", drawer.getProperty("font-size"));
        // A property that a panel does not have reads as the empty string, not null.
        assertEquals("", drawer.getProperty("margin"));
        assertEquals("", drawer.getProperty("padding"));
        assertEquals("3px", project.getStyleSheetManager().getPanel("ui.bar").getProperty("padding"));

        // The expiry settings are held by getAnimationOptions. isExpired takes a start calendar
        // and a current one, and is checked on the last day still allowed and on the day after.
        var expiry = project.getAnimationOptions();
        assertTrue(expiry.isLimited());
        assertFalse(expiry.isEnabled());
        assertEquals("This app has expired.", expiry.getHint());
        Calendar start = new GregorianCalendar(2030, Calendar.JANUARY, 1);
        assertFalse(expiry.isExpired(start, new GregorianCalendar(2030, Calendar.FEBRUARY, 15)));
        assertTrue(expiry.isExpired(start, new GregorianCalendar(2030, Calendar.FEBRUARY, 16)));
        expiry.setExpiryType(ExpiryType.EXPIRY_DATE); // reads the parsed date as well
        assertFalse(expiry.isExpired(start, new GregorianCalendar(2030, Calendar.JUNE, 15)));
        // With the date type set, the later boundary applies: again one day inside it and one day
        // past it.
        assertTrue(expiry.isExpired(start, new GregorianCalendar(2030, Calendar.JUNE, 16)));

        assertEquals(1, project.getChanges().size());
        var video = config.getVideos().get(0);
        assertEquals("https://www.example.org/v1.mp4", video.getSource());
        assertEquals(640, video.getWidth());
        assertEquals(360, video.getHeight());
        assertEquals(1, video.getExtras().size());
        // Keyboards and lexical models are read back by attribute name.
        assertEquals("basic_kbd", project.getKeyboards().get(0).get("keyboard-id"));
        assertEquals("fr", project.getLexicalModels().get(0).get("model-lang"));
        assertTrue(project.getDeepLinking().isEnabled());
        assertEquals(1, project.getDeepLinking().getUris().size());
        // Icons are found first by name and then by size.
        assertEquals("icons/launcher.png",
                project.getIconRegistry().findByName("launcher").findAt(96, 96).getSource());
        assertEquals("splash/fg.png", project.getColorSettings().getPrimary().getSource());
        assertEquals(200, project.getColorSettings().getPrimary().getWidth());
        // fromValue maps the hyphenated value text to its enum constant.
        assertSame(Edge.TOP_RIGHT, Edge.fromValue("top-right"));

        var access = project.getAudioSettings();
        // getAudioSettings holds the device access settings. These are the mode, the skip days
        // kept as text, the user store, notifier entries with localized titles and descriptions,
        // its own style panels and its own string registry.
        assertEquals(DeviceAccessMode.REGISTER, access.getDeviceMode());
        assertEquals("3", access.getSettings().getString("register-skip-days"));
        assertEquals(1, access.getUserStore().size());
        assertEquals("0123456789abcdef", access.getUserStore().findByName("Office tablet").getId());
        assertEquals("Région", access.getNotifier().get(0).getTitle().getValue("fr"));
        assertEquals("Where you live", access.getNotifier().get(0).getDescription().getValue("en"));
        assertEquals("TitlesColor", access.getUiManager().getPanel("div.title").getProperty("color"));
        assertEquals("Appareil refusé", access.getRegistry().getTranslation("Access_Permission_Denied", "fr"));
    }

    @Test
    public void endOfDocumentPassesMigrateTheDefinition() throws Exception {
        AccessAppConfig config = parseDefinition();
        var project = config.getProject();
        var colors = project.getColorScheme();
        // After the passes, PrimaryColor, PrimaryDarkColor and AudioBarColor hold literal values.
        // The bar colours, the status bar colour and the drawer background refer to them by name,
        // and the four top and bottom bar colours are gone.
        assertEquals("#AA0000", color(colors, "PrimaryColor", "Normal"));
        assertEquals("#550000", color(colors, "PrimaryColor", "Dark"));
        assertEquals("PrimaryColor", color(colors, "ActionBarColor", "Normal"));
        assertEquals("PrimaryColor",
                project.getStyleSheetManager().getPanel("ui.drawer").getProperty("background-color"));
        assertEquals("#00AA00", color(colors, "PrimaryDarkColor", "Normal"));
        assertEquals("PrimaryDarkColor", color(colors, "StatusBarColor", "Normal"));
        // The helper returns stored values as written, names included, while resolveColor follows
        // them down to a hex value.
        assertEquals("#000000", project.resolveColor("PrimaryDarkColor", "Dark"));
        assertEquals("#0000AA", color(colors, "AudioBarColor", "Normal"));
        for (String gone : new String[] {"ActionBarTopColor", "ActionBarBottomColor",
                "AudioBarTopColor", "AudioBarBottomColor"}) {
            assertNull(gone, colors.findColor(gone));
        }

        // The features report (Firebase on) asks for less than the definition: never lowered.
        assertTrue(config.getFeatures().getMinSdk() < 23);
        assertEquals(23, config.getMinSdk());

        var strings = project.getLanguageSettings();
        assertFalse(strings.containsLanguage("Language_hin"));
        assertEquals("custom", ((WritingSystem) project.getWritingSystems().get(2)).getTag());
        assertEquals("Sorry, we were unable to sign you in.",
                strings.getTranslation("Account_Message_Sign_In_Error", "en"));
        assertEquals("Désolé, nous n'avons pas pu vous connecter.",
                strings.getTranslation("Account_Message_Sign_In_Error", "fr"));

        var access = project.getAudioSettings();
        assertNull(access.getRegistry().findLanguage("Access_Generate_Title"));
        assertEquals("Add user", access.getRegistry().getTranslation("Access_Add_User_Title", "en"));
        assertEquals(DatabaseLocation.TOP_LEVEL, access.getStorageLocation());
    }

    @Test
    public void malformedNumbersFollowTheirParsers() throws Exception {
        // font-relative-size: StringHelper.toInt, default 0; android-sdk min: Integer.parseInt throws
        String xml = "<app-definition><interface-languages><writing-system code=\"en\">"
                + "<trait name=\"font-relative-size\" value=\"large\"/></writing-system>"
                + "</interface-languages><android-sdk min=\"24+\"/><version name=\"9.9\"/></app-definition>";
        AccessAppConfig config = new AccessAppConfig();
        InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        // Parsing applies elements in document order and stops at the bad android-sdk value, which
        // Integer.parseInt rejects.
        assertThrows(NumberFormatException.class, () -> new AppDefinitionHandler().parse(in, config));
        // The trait before the failure was already applied, and large gives 0. The android-sdk
        // value and the later version element never take effect, so the defaults 21 and 1.0
        // remain.
        assertEquals(0, ((WritingSystem) config.getProject().getWritingSystems().get(0)).getFontRelativeSize());
        assertEquals(21, config.getMinSdk());
        assertEquals("1.0", config.getVersionName());
    }
}
