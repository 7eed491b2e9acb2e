/*
 * Holds a project's shared configuration: writing systems, keyboards, menus, colour scheme and
 * themes, style sheets, setting values and service options. Subclasses call initDefaults to build
 * the component objects and supply the size boundaries and resource setup. Style lookups go from a
 * style-sheet panel to a property value and then through resolveColor, which follows named colours
 * in the colour scheme for a given theme until it reaches a hex value. Setting writes go to the
 * setting store, and the "input-buttons" value is also parsed into the button layout.
 */
package app.builder;

import access.control.AccessConfig;
import access.control.AnalyticsReporter;
import access.control.ConfigEntry;
import access.control.DualLabelList;
import access.control.EnabledOption;
import access.control.ExpiryRule;
import access.control.FilterList;
import access.control.GroupList;
import access.control.ItemSpecList;
import access.control.LocalizedStrings;
import access.control.ModuleConfig;
import access.control.NamedItemList;
import access.control.PreferenceMap;
import access.control.PreferenceStore;
import access.control.SegmentLayout;
import access.control.SettingsCollection;
import access.control.SyncPolicy;
import access.control.LayoutDirection;
import access.control.ViewConfig;

import app.evlalin.TextRole;
import app.evlalin.WritingSystem;

import colors.ColorEntry;
import colors.ColorScheme;
import colors.ColorTheme;
import colors.ColorThemeList;

import deeplink.DeepLinkSettings;

import keyboard.KeyboardList;
import keyboard.KeyboardOptions;

import options.OptionSet;

import ui.UiElement;
import ui.UiManager;
import ui.UiPanel;

import util.ColorNames;
import util.StringHelper;

import web.WebViewSettings;

/**
 * Abstract project class representing a general configuration used across the app builder types.
 * Extending classes supply the size boundaries and the resource initialisation.
 */
public abstract class AppSettings {
    private AppBuilderType appType;
    private String theme = ColorTheme.DEFAULT_NAME;
    private String name;
    private ColorThemeList colorThemes;
    private PreferenceStore preferenceStore;
    private ModuleConfig firebase;
    private SettingsCollection settingStore;
    private EnabledOption writingSystems;
    private WebViewSettings webViewSettings;
    private ViewConfig colorSettings;
    private OptionSet menuItems;
    private AccessConfig audioSettings;
    private PreferenceMap traits;
    private KeyboardList keyboards;
    private GroupList buttonLayout;
    private ItemSpecList audioSources;
    private NamedItemList iconRegistry;
    private ColorScheme colorScheme;
    private OptionSet bottomMenuItems;
    private SegmentLayout borderImages;
    private FilterList changes;
    private long lastUpdate = 0;
    private DeepLinkSettings deepLinking;
    private ExpiryRule animationOptions;

    private KeyboardOptions lexicalModels;

    /**
     * setGravity keeps this between getMinBoundary and getMaxBoundary, but initDefaults sets 17
     * directly without that check.
     */
    private int gravity;
    private int sizeLimit;
    private UiManager styleSheets;
    private PreferenceMap prefs;
    private LocalizedStrings languageSettings;

    public EnabledOption getWritingSystems() {
        return writingSystems;
    }

    public KeyboardList getKeyboards() {
        return keyboards;
    }

    public KeyboardOptions getLexicalModels() {
        return lexicalModels;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    /**
     * Fixed upper size, and getDefaultSize gives the fixed default of 100.
     */
    public int getMaxSize() { return 250; }

    public OptionSet getMenuItems() {
        return menuItems;
    }

    public int getDefaultSize() { return 100; }

    public AppBuilderType getAppType() {
        return appType;
    }

    public PreferenceMap getPrefs() { return prefs; }

    public AccessConfig getAudioSettings() {
        return audioSettings;
    }

    /**
     * Uses the current theme, while translateWithStyle takes an explicit theme name.
     */
    public String translate(String styleRole, String childRole) {
        return translateWithStyle(styleRole, childRole, getTheme());
    }

    public String translateWithStyle(String styleRole, String childRole, String themeName) {
        return resolveStyledText(getStyleSheetManager().getPanel(styleRole), childRole, themeName);
    }

    public String resolveStyled(UiPanel panel, String key) {
        return resolveStyledText(panel, key, getTheme());
    }

    /**
     * A missing panel gives "" rather than null. A found value is passed through resolveColor, so
     * a colour name comes back as a hex string.
     */
    public String resolveStyledText(UiPanel panel, String key, String themeName) {
        if (panel != null) {
            String value = panel.getProperty(key);
            return resolveColor(value, themeName);
        }
        return "";
    }

    /**
     * Unlike resolveStyledText, the property is returned raw, with no colour resolution.
     */
    public String resolveFontText(String styleRole, String key) {
        UiElement ui = getStyleSheetManager().getPanel(styleRole);
        if (ui != null) {
            return ui.getProperty(key);
        }
        return "";
    }

    public abstract void initResources(ColorScheme colorScheme);

    public UiManager getStyleSheetManager() {
        return styleSheets;
    }

    public PreferenceMap getTraits() {
        // Created on first use, so getTraits never returns null.
        if (traits == null) {
            traits = new PreferenceMap();
        }
        return traits;
    }

    public LocalizedStrings getLanguageSettings() {
        return languageSettings;
    }

    public boolean isExpiryShown() {
        PreferenceMap prefs = getPrefs();
        // A project that never stored "expiry-shown" reads as false.
        boolean retVal = prefs.getBoolean("expiry-shown", false);
        return retVal;
    }

    public boolean hasSetting(String settingKey) {
        // Relies on initDefaults having built the setting store.
        return settingStore.isTrue(settingKey);
    }

    /**
     * True when keyboards holds at least one entry.
     */
    public boolean hasKeyboards() {
        // Relies on initDefaults having created keyboards, and hasKeyman in AppConfig calls this.
        return !keyboards.isEmpty();
    }

    public abstract int getMinBoundary();

    public abstract int getMaxBoundary();

    /**
     * Builds every collection the getters return. Until a subclass calls this, those getters
     * return null, except the lazily created borderImages, changes and traits.
     */
    protected void initDefaults() {
        // The scheme is named "main", and resolveColor looks colours up in it.
        this.colorScheme = new ColorScheme("main");
        this.colorThemes = new ColorThemeList();
        this.name = "";
        this.audioSettings = new AccessConfig();
        this.deepLinking = new DeepLinkSettings();
        this.animationOptions = new ExpiryRule();
        this.webViewSettings = new WebViewSettings();
        // Initial values are set directly, bypassing the clamping in setGravity.
        this.gravity = 17;
        this.sizeLimit = 120;
        this.keyboards = new KeyboardList();
        this.lexicalModels = new KeyboardOptions();
        this.menuItems = new OptionSet();
        this.bottomMenuItems = new OptionSet();
        this.settingStore = new SettingsCollection();
        this.firebase = new ModuleConfig();
        this.iconRegistry = new NamedItemList();
        // Registers eight named icon slots, two of them for iOS.
        this.iconRegistry.addNew("launcher");
        this.iconRegistry.addNew("notification");
        this.iconRegistry.addNew("splash");
        this.iconRegistry.addNew("ios-launcher");
        this.iconRegistry.addNew("ios-splash");
        this.iconRegistry.addNew("illustration");
        this.iconRegistry.addNew("border");
        this.iconRegistry.addNew("drawer");

        // Left null on purpose; getBorderImages and getChanges create these on first use.
        this.borderImages = null;
        this.colorSettings = new ViewConfig();
        this.buttonLayout = new GroupList();
        this.analytics = new AnalyticsReporter();
        this.preferenceStore = new PreferenceStore();
        this.audioSources = new ItemSpecList();
        this.changes = null;
        this.styleSheets = new UiManager();
        this.writingSystems = new EnabledOption();
        this.languageSettings = new LocalizedStrings();
        this.prefs = new PreferenceMap();
    }

    public boolean isDarkTheme() {
        String theme = getTheme();
        if (StringHelper.isNotEmpty(theme)) {
            // Only the exact name "Dark" counts, so "dark" or an empty theme gives false.
            return theme.equals("Dark");
        }
        return false;
    }

    // Follows colour references through the scheme until a "#" value is reached
    public String resolveColor(String color, String themeName) {
        // An empty colour is returned as it is.
        if(StringHelper.isNotEmpty(color)) {
            if(!color.startsWith("#")) {
                // A name the scheme does not define falls through to the hex conversion below.
                ColorEntry entry = getColorScheme().findColor(color);
                if(entry != null) {
                    String newValue = entry.getThemeValue(themeName);
                    // Recurses while the theme value is another name, and a value equal to the
                    // name itself stops the chain. For example, "accent" maps to "primary", which
                    // maps to "#3366FF", so "accent" resolves to "#3366FF".
                    if(!newValue.startsWith("#") && !newValue.equals(color)) {
                        color = resolveColor(newValue, themeName);
                    } else
                        color = newValue;
                }
            }
            // Any remaining non-hex value, such as "red" or a self-referring name, is converted
            // with ColorNames.toHex.
            if(!color.startsWith("#"))
                color = ColorNames.toHex(color);
        }
        return color;
    }

    public void addColorTheme(String name) {
        addColorTheme(name, false);
    }

    public void setName(String text) {
        this.name = text;
    }

    /**
     * Themes added through addColorTheme(name) start disabled, and getEnabledColorThemes skips them.
     */
    public void addColorTheme(String name, boolean enabled) {
        ColorTheme item = new ColorTheme(name);
        item.setEnabled(enabled);
        // Themes are appended, so adding the same name twice gives two entries.
        colorThemes.add(item);
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setAudioDownloadMode(SyncPolicy audioMode) {
        // Stores the policy's string value under "audio-download-mode".
        this.getSettingStore().putString("audio-download-mode", audioMode.getValue());
    }

    public WritingSystem createLanguage(String langCode) {
        WritingSystem writingSystem = new WritingSystem(langCode);
        // New languages get the INTERFACE role, and their "Language_" key matches the labels that
        // addLanguageSettings in AppConfig builds.
        writingSystem.setRole(TextRole.INTERFACE);
        this.getWritingSystems().addSystem(writingSystem);
        this.getLanguageSettings().addLanguage("Language_" + langCode);
        return writingSystem;
    }

    public void setExpiryShown(boolean retVal) {
        PreferenceMap prefs = this.getPrefs();
        prefs.putBoolean("expiry-shown", retVal);
    }

    public ConfigEntry setSetting(String key, String value) {
        // "input-buttons" is also parsed into the button layout before the raw value is stored.
        // upsertEntry then writes the same key again, after setInputButtons has already set it.
        if(key.equals("input-buttons")) {
            setInputButtons(value);
        }
        return settingStore.upsertEntry(key, value);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;

        // The maximum is applied first and the minimum second, so the minimum wins if it is above
        // the maximum. With bounds 10 and 40, 55 becomes 40 and 3 becomes 10.
        if (this.gravity > getMaxBoundary()) {
            this.gravity = getMaxBoundary();
        }

        if (this.gravity < getMinBoundary()) {
            this.gravity = getMinBoundary();
        }
    }

    public ViewConfig getColorSettings() {
        return colorSettings;
    }

    /**
     * Created in initDefaults, so getAnalytics returns null before that.
     */
    private AnalyticsReporter analytics;

    public void setInputButtons(String text) {
        SettingsCollection settingsMap = this.getSettingStore();
        settingsMap.putString("input-buttons", text);

        // The layout is rebuilt from scratch on each call, so old rows do not survive.
        buttonLayout.clear();
        text = text.trim();
        text = StringHelper.normalize(text);
        // The regex matches a backslash followed by n, so rows split on that two-character
        // sequence written in the text, not on real line breaks. For example, "a b\nc" with a
        // literal backslash gives rows ["a","b"] and ["c"].
        String buttons[] = text.split("\\\\n");
        for (String button : buttons) {
            button = button.trim();
            // Blank rows are skipped, so a trailing separator adds no empty row.
            if (!button.isEmpty()) {
                DualLabelList buttonList = buttonLayout.addLabels();
                // Labels split on single spaces, and each piece is trimmed and added, including
                // empty pieces that repeated spaces produce.
                String values[] = button.split(" ");
                for (String value : values) {
                    value = value.trim();
                    buttonList.add(value);
                }
            }
        }
    }

    public AnalyticsReporter getAnalytics() {
        return analytics;
    }

    public void setAppType(AppBuilderType appType) {
        this.appType = appType;
    }

    /**
     * Reads "app-layout-direction" from the setting store and maps it through
     * LayoutDirection.fromValue.
     */
    public LayoutDirection getLayoutDirection() {
        SettingsCollection settingsMap = this.getSettingStore();
        String textValue = settingsMap.getString("app-layout-direction");
        return LayoutDirection.fromValue(textValue);
    }

    public ItemSpecList getAudioSources() {
        return audioSources;
    }

    /**
     * Returns a new list on each call, so adding to or removing from it leaves colorThemes
     * unchanged. The ColorTheme items themselves are shared.
     */
    public ColorThemeList getEnabledColorThemes() {
        // Filled in the order of colorThemes, so enabled themes keep their relative order.
        ColorThemeList list = new ColorThemeList();

        for (ColorTheme item : (Iterable<ColorTheme>) colorThemes) {
            if (item.isEnabled()) {
                list.add(item);
            }
        }

        return list;
    }

    public SegmentLayout getBorderImages() {
        if (borderImages == null) {
            // Created on first use, so getBorderImages never returns null.
            borderImages = new SegmentLayout();
        }
        return borderImages;
    }

    public OptionSet getBottomMenuItems() {
        return bottomMenuItems;
    }

    public FilterList getChanges() {
        if (changes == null) {
            // Created on first use, like borderImages.
            changes = new FilterList();
        }

        return changes;
    }


    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public String getName() {
        return name;
    }

    public ColorThemeList getColorThemes() {
        return colorThemes;
    }

    public UiPanel getStyleFor(String elementId) {
        // A new UiPanel is built on each call, from the stored panel when one exists or from the
        // bare element id otherwise.
        UiPanel style = getStyleSheetManager().getPanel(elementId);
        if (style == null) {
            style = new UiPanel(elementId);
        } else {
            style = new UiPanel(style);
        }

        // The font family comes from the writing system of the default language, and "system" is
        // used when none is found.
        WritingSystem writingSystem = findFontSetting();
        String fontFamily = "system";
        if (writingSystem != null)
            fontFamily = writingSystem.getFontFamily();

        style.addProperty("font-family", fontFamily);
        return style;
    }

    public String getTheme() {
        return theme;
    }

    public WritingSystem findFontSetting() {
        LocalizedStrings strings = getLanguageSettings();
        // Looks up the writing system whose tag matches the default interface language, and
        // getStyleFor treats a null result as no match.
        String langCode = strings.getDefaultLanguage();
        EnabledOption writingSystems = getWritingSystems();
        return writingSystems.getByTag(langCode);
    }

    public DeepLinkSettings getDeepLinking() {
        return deepLinking;
    }

    public ExpiryRule getAnimationOptions() {
        return animationOptions;
    }

    public SettingsCollection getSettingStore() {
        return settingStore;
    }

    public ModuleConfig getFirebase() {
        return firebase;
    }

    public int getGravity() {
        return gravity;
    }

    public WebViewSettings getWebViewSettings() {
        return webViewSettings;
    }

    public NamedItemList getIconRegistry() {
        return iconRegistry;
    }
}
