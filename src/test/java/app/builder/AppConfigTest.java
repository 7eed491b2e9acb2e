/*
 * Checks how AccessAppConfig derives file names, storage paths, the minimum SDK and the in-app
 * settings screen from the project settings it holds. JUnit builds a new instance for each test,
 * so each test works on a fresh config and nothing set in one test leaks into another.
 */
package app.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import access.control.AnalyticsService;
import access.control.SettingsCollection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import settings.Setting;
import settings.SettingsScreen;

public class AppConfigTest {

    private final AccessAppConfig config = new AccessAppConfig();

    @Test
    public void outputAndPackageNames() {
        // With no package or app name set, the name falls back to app plus the extension.
        assertEquals("app.apk", config.buildPackageName("apk"));
        config.setAppPackage("org.example.demo");
        assertEquals("org.example.demo.apk", config.buildPackageName("apk"));
        config.getAppNames().addOrUpdate("default", "My Demo - App");
        // Once an app name exists it wins over the package: the spaces and the dash in My Demo -
        // App collapse into single underscores.
        assertEquals("My_Demo_App.aab", config.buildPackageName("aab"));

        config.setVersionName("2.1");
        assertEquals("My_Demo_App-2.1.apk", config.getApkFileName());
        config.setOutputName("demo.apk");
        // The .apk of the output name is dropped before the version is added, and arm64-v8a is
        // shortened to arm64.
        assertEquals("demo-2.1-arm64.apk", config.buildApkFileName("arm64-v8a"));
        config.setApkAppendVersion(false);
        config.setOutputName("demo");
        assertEquals("demo.apk", config.getApkFileName());

        config.getProject().setAppType(AppBuilderType.RAB);
        config.setProgramVersion("9.0");
        // The name template is expanded from the project. %app-name% keeps the raw name with its
        // spaces, %program-type% gives RAB, and %none% expands to nothing, so only the literal $
        // is left at the end.
        config.getSettingsStore().setName("%app-name%_%version-name%_%program-type%%program-version%$%none%");
        assertEquals("My Demo - App_2.1_RAB9.0$", config.getOutputName());
    }

    @Test
    public void basePathFollowsTheStorageLocation() {
        config.setAppPackage("org.example.demo");
        SettingsCollection access = config.getProject().getAudioSettings().getSettings();
        // The dots of the package become dashes in the per-app path; the top-level value drops the
        // apps prefix.
        assertEquals("/apps/org-example-demo/users/", config.getBasePath());
        access.putString("users-database-path", "top-level");
        assertEquals("/users/", config.getBasePath());
    }

    @Test
    public void featuresOfEveryComponentKeepTheBaselineSdk() {
        AppSettings project = config.getProject();
        project.getAnalytics().getServices().createConfig(AnalyticsService.FIREBASE);
        project.getFirebase().getSettings().putBoolean("firebase-messaging", true);
        project.getWebViewSettings().getViewerOptions().setCustomViewer(true);
        project.getKeyboards().addKeyboard("en");
        project.getDeepLinking().setEnabled(true);
        // Turning on analytics, messaging, a custom viewer, a keyboard and deep links still leaves
        // the minimum SDK at 21.
        assertEquals(21, config.getFeatures().getMinSdk());
    }

    @Test
    public void settingsScreenOffersTheSwitchedOnSettings() {
        AppSettings project = config.getProject();
        project.getSettingStore().putBoolean("settings-app-layout-direction", true);
        project.getSettingStore().putBoolean("settings-interface-language", true);
        project.getSettingStore().putBoolean("settings-keep-screen-on", true);
        project.getSettingStore().putString("app-layout-direction", "RTL");
        project.createLanguage("en");
        project.createLanguage("fr");
        project.createLanguage("de").setEnabled(false);
        project.getLanguageSettings().setDefaultLanguage("fr");

        // Only settings whose settings- switch is on appear, under the key without that prefix, in
        // the order checked below.
        SettingsScreen screen = config.getConfigBuilder();
        List<String> keys = new ArrayList<>();
        for (Setting setting : screen) {
            keys.add(setting.getKey());
        }
        assertEquals(List.of("app-layout-direction", "interface-language", "keep-screen-on"), keys);
        // Index 1 is the interface language. It defaults to the project's default language, its
        // first entry values are en and fr, and its labels read Language_ plus the tag.
        Setting language = screen.get(1);
        assertEquals("fr", language.getDefaultValue());
        assertEquals(List.of("en", "fr"), List.of(language.getEntryValues()).subList(0, 2));
        assertEquals("Language_en", language.getEntries()[0]);
        assertTrue(config.hasSettings());
    }

    @Test
    public void settingsScreenIsEmptyWithTheSwitchesOffOrOneLanguage() {
        AccessAppConfig oneLanguage = new AccessAppConfig();
        oneLanguage.getProject().getSettingStore().putBoolean("settings-interface-language", true);
        oneLanguage.getProject().createLanguage("en");
        // A single language leaves nothing to choose, so the language setting is left out even
        // when switched on. With two languages but no switches, the screen is empty too.
        assertTrue(oneLanguage.getConfigBuilder().isEmpty());
        config.getProject().createLanguage("en");
        config.getProject().createLanguage("fr");
        assertTrue(config.getConfigBuilder().isEmpty());
    }
}
