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
    private ColorThemeList customFiles;
    private PreferenceStore preferenceStore;
    private ModuleConfig connectionInfo;
    private SettingsCollection settingStore;
    private EnabledOption keyboardSettings;
    private WebViewSettings decorationRegistry;
    private ViewConfig colorSettings;
    private OptionSet interactionOptions;
    private AccessConfig audioSettings;
    private PreferenceMap sessionPrefs;
    private KeyboardList fontList;
    private GroupList buttonLayout;
    private ItemSpecList layoutOptions;
    private NamedItemList iconRegistry;
    private ColorScheme resourceLoader;
    private OptionSet ui;
    private SegmentLayout featureFlags;
    private FilterList dataSource;
    private long lastUpdate = 0;
    private DeepLinkSettings cacheStore;
    private ExpiryRule animationOptions;

    private KeyboardOptions dataStore;

    private int gravity;
    private int sizeLimit;
    private UiManager styleSheets;
    private PreferenceMap prefs;
    private LocalizedStrings languageSettings;

    public EnabledOption getStyleSheets() {
        return keyboardSettings;
    }

    public KeyboardList getFontList() {
        return fontList;
    }

    public KeyboardOptions getSessionPrefs() {
        return dataStore;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    /**
     * Fixed values that do not depend on sizeLimit, which initDefaults sets to 120.
     */
    public int getMaxSize() { return 250; }

    public OptionSet getInteractionOptions() {
        return interactionOptions;
    }

    public int getDefaultSize() { return 100; }

    public AppBuilderType getAppType() {
        return appType;
    }

    public PreferenceMap getPrefs() { return prefs; }

    public AccessConfig getAudioSettings() {
        return audioSettings;
    }

    public String translate(String styleRole, String childRole) {
        return translateWithStyle(styleRole, childRole, getTheme());
    }

    public String translateWithStyle(String styleRole, String childRole, String themeName) {
        return resolveStyledText(getStyleSheetManager().getPanel(styleRole), childRole, themeName);
    }

    public String resolveStyled(UiPanel uiClass, String key) {
        return resolveStyledText(uiClass, key, getTheme());
    }

    /**
     * Returns an empty string when no panel exists. Otherwise the property value is passed through
     * resolveColor for the given theme.
     */
    public String resolveStyledText(UiPanel panel, String key, String themeName) {
        if (panel != null) {
            String wrappedText = panel.getProperty(key);
            return resolveColor(wrappedText, themeName);
        }
        return "";
    }

    /**
     * Unlike resolveStyledText, this returns the raw property value without resolving colours. The
     * result is empty when the role has no panel.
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

    /**
     * Created on first use, since initDefaults never sets it.
     */
    public PreferenceMap getSessionPrefsLazy() {
        if (sessionPrefs == null) {
            sessionPrefs = new PreferenceMap();
        }
        return sessionPrefs;
    }

    public LocalizedStrings getLanguageSettings() {
        return languageSettings;
    }

    /**
     * Defaults to false when the key was never stored. setExpiryShown writes the same
     * "expiry-shown" key.
     */
    public boolean isExpiryShown() {
        PreferenceMap prefs = getPrefs();
        boolean retVal = prefs.getBoolean("expiry-shown", false);
        return retVal;
    }

    public boolean hasSetting(String settingKey) {
        boolean setting = settingStore.isTrue(settingKey);
        return setting;
    }

    /**
     * True when fontList holds at least one entry.
     */
    public boolean hasLanguages() {
        return !fontList.isEmpty();
    }

    public abstract int getMinBoundary();

    public abstract int getMaxBoundary();

    /**
     * Builds every collection the getters return. Until a subclass calls this, those getters
     * return null, except the lazily created featureFlags, dataSource and sessionPrefs.
     */
    protected void initDefaults() {
        this.resourceLoader = new ColorScheme("main");
        this.customFiles = new ColorThemeList();
        this.name = "";
        this.audioSettings = new AccessConfig();
        this.cacheStore = new DeepLinkSettings();
        this.animationOptions = new ExpiryRule();
        this.decorationRegistry = new WebViewSettings();
        this.gravity = 17;
        this.sizeLimit = 120;
        this.fontList = new KeyboardList();
        this.dataStore = new KeyboardOptions();
        this.interactionOptions = new OptionSet();
        this.ui = new OptionSet();
        this.settingStore = new SettingsCollection();
        this.connectionInfo = new ModuleConfig();
        this.iconRegistry = new NamedItemList();
        // The eight icon slots are registered in this fixed order.
        this.iconRegistry.addNew("launcher");
        this.iconRegistry.addNew("notification");
        this.iconRegistry.addNew("splash");
        this.iconRegistry.addNew("ios-launcher");
        this.iconRegistry.addNew("ios-splash");
        this.iconRegistry.addNew("illustration");
        this.iconRegistry.addNew("border");
        this.iconRegistry.addNew("drawer");

        // Left null on purpose; getFeatureFlags and getDataSource create these on first use.
        this.featureFlags = null;
        this.colorSettings = new ViewConfig();
        this.buttonLayout = new GroupList();
        this.settingsMap = new AnalyticsReporter();
        this.preferenceStore = new PreferenceStore();
        this.layoutOptions = new ItemSpecList();
        this.dataSource = null;
        this.styleSheets = new UiManager();
        this.keyboardSettings = new EnabledOption();
        this.languageSettings = new LocalizedStrings();
        this.prefs = new PreferenceMap();
    }

    /**
     * A null or empty theme counts as not dark. The comparison with "Dark" is case-sensitive.
     */
    public boolean isDarkTheme() {
        String theme = getTheme();
        if (StringHelper.isNotEmpty(theme)) {
            return theme.equals("Dark");
        }
        return false;
    }

    // Follows colour references through the scheme until a "#" value is reached
    public String resolveColor(String r, String themeName) {
        // Null or empty input is returned unchanged.
        if(StringHelper.isNotEmpty(r)) {
            if(!r.startsWith("#")) {
                // A name missing from the scheme skips this block and goes straight to the
                // colour-name lookup below.
                ColorEntry value = getResourceBundle().findColor(r);
                if(value != null) {
                    String newValue = value.getThemeValue(themeName);
                    String newR = r;
                    // Recurse only when the entry points to another name. A value equal to its own
                    // key stops here, so a self-reference cannot loop.
                    if(!newValue.startsWith("#") && !newValue.equals(r)) {
                        newR = resolveColor(newValue, themeName);
                    } else
                        newR = newValue;
                    r = newR;
                }
            }
            // Anything still not starting with "#" is converted by ColorNames.toHex.
            if(!r.startsWith("#"))
                r = ColorNames.toHex(r);
        }
        return r;
    }

    public void addFile(String file) {
        addCustomFile(file, false);
    }

    public void setName(String text) {
        this.name = text;
    }

    /**
     * Files added through addFile start disabled, and getEnabledFiles skips them.
     */
    public void addCustomFile(String file, boolean installNow) {
        ColorTheme item = new ColorTheme(file);
        item.setEnabled(installNow);
        customFiles.add(item);
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setAudioDownloadMode(SyncPolicy audioMode) {
        this.getSettingStore().putString("audio-download-mode", audioMode.getValue());
    }

    /**
     * The new writing system gets the interface role. Its language is registered as "Language_"
     * plus the code, e.g. "Language_en".
     */
    public WritingSystem createLanguage(String langCode) {
        WritingSystem style = new WritingSystem(langCode);
        style.setRole(TextRole.INTERFACE);
        this.getStyleSheets().addSystem(style);
        this.getLanguageSettings().addLanguage("Language_" + langCode);
        return style;
    }

    public void setExpiryShown(boolean retVal) {
        PreferenceMap prefs = this.getPrefs();
        prefs.putBoolean("expiry-shown", retVal);
    }

    /**
     * The "input-buttons" key also rebuilds the button layout. setInputButtons stores the raw
     * text, then upsertEntry writes the same key again.
     */
    public ConfigEntry setSetting(String key, String value) {
        if(key.equals("input-buttons")) {
            setInputButtons(value);
        }
        return settingStore.upsertEntry(key, value);
    }

    /**
     * Clamps into getMinBoundary()..getMaxBoundary(), e.g. with bounds 10..30, 45 becomes 30 and 5
     * becomes 10. The min check runs last, so it wins if the bounds are inverted.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;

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

    private AnalyticsReporter settingsMap;

    /**
     * Rows are split on the two-character sequence backslash-n, and each row is split into labels
     * on single spaces. Blank rows are skipped. For example, "a b\nc" gives rows [a, b] and [c].
     */
    public void setInputButtons(String text) {
        SettingsCollection settingsMap = this.getSettingStore();
        settingsMap.putString("input-buttons", text);

        // Cleared first, so each call replaces the rows instead of appending to them.
        buttonLayout.clear();
        text = text.trim();
        text = StringHelper.normalize(text);
        String buttons[] = text.split("\\\\n");
        for (String button : buttons) {
            button = button.trim();
            if (!button.isEmpty()) {
                DualLabelList buttonList = buttonLayout.addLabels();
                String values[] = button.split(" ");
                for (String value : values) {
                    value = value.trim();
                    buttonList.add(value);
                }
            }
        }
    }

    public AnalyticsReporter getSettingsMap() {
        return settingsMap;
    }

    public void setAppType(AppBuilderType mode) {
        this.appType = mode;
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

    public ItemSpecList getLayoutOptions() {
        return layoutOptions;
    }

    /**
     * Returns a new list on each call, so adding to or removing from it leaves customFiles
     * unchanged. The ColorTheme items themselves are shared.
     */
    public ColorThemeList getEnabledFiles() {
        ColorThemeList list = new ColorThemeList();

        for (ColorTheme item : (Iterable<ColorTheme>) customFiles) {
            if (item.isEnabled()) {
                list.add(item);
            }
        }

        return list;
    }

    public SegmentLayout getFeatureFlags() {
        if (featureFlags == null) {
            featureFlags = new SegmentLayout();
        }
        return featureFlags;
    }

    public OptionSet getUi() {
        return ui;
    }

    public FilterList getDataSource() {
        if (dataSource == null) {
            dataSource = new FilterList();
        }

        return dataSource;
    }


    public ColorScheme getResourceBundle() {
        return resourceLoader;
    }

    public String getName() {
        return name;
    }

    public ColorThemeList getCustomFiles() {
        return customFiles;
    }

    /**
     * Builds a new UiPanel from the stored panel, or from the id when none exists, and sets
     * font-family on it. The font falls back to "system" when no writing system matches the
     * default language.
     */
    public UiPanel getStyleFor(String elementId) {
        UiPanel fullStylePack = getStyleSheetManager().getPanel(elementId);
        if (fullStylePack == null) {
            fullStylePack = new UiPanel(elementId);
        } else {
            fullStylePack = new UiPanel(fullStylePack);
        }

        WritingSystem fontParts = findFontSetting();
        String fontFamily = "system";
        if (fontParts != null)
            fontFamily = fontParts.getFontFamily();

        fullStylePack.addProperty("font-family", fontFamily);
        return fullStylePack;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * Looks up the writing system for the default language. getStyleFor treats a null result as
     * having no font.
     */
    public WritingSystem findFontSetting() {
        LocalizedStrings lf = getLanguageSettings();
        String langCode = lf.getDefaultLanguage();
        EnabledOption sf = getStyleSheets();
        WritingSystem fontParts = sf.getByTag(langCode);
        return fontParts;
    }

    public DeepLinkSettings getCacheStore() {
        return cacheStore;
    }

    public ExpiryRule getAnimationOptions() {
        return animationOptions;
    }

    public SettingsCollection getSettingStore() {
        return settingStore;
    }

    public ModuleConfig getConnectionInfo() {
        return connectionInfo;
    }

    public int getGravity() {
        return gravity;
    }

    public WebViewSettings getDecorationRegistry() {
        return decorationRegistry;
    }

    public NamedItemList getIconRegistry() {
        return iconRegistry;
    }
}
