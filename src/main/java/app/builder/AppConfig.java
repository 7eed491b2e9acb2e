/*
 * Holds an app's build settings and derives output names from them: APK file names, package-style
 * names, a file provider authority, a storage base path and a minimum-SDK report. Subclasses
 * supply the project through getProject and fill the settings screen through populateConfig, which
 * getConfigBuilder calls once on first use and then caches. Names can carry %variable%
 * placeholders, which expandVariablesText replaces through resolveVariable, and getOutputName
 * expands the name kept in the settings store this way. Several getters read the project object,
 * so getProject must return a project before they are called.
 */
package app.builder;

import access.control.AnalyticsState;
import access.control.InstallLocation;
import access.control.MetaList;
import access.control.ModuleConfig;
import access.control.ResourceMetadata;
import access.control.ResourceSpec;
import access.control.SettingsCollection;
import access.control.StorageLocation;
import access.control.DatabaseLocation;
import access.control.TabSettings;
import access.control.LayoutDirection;
import access.control.TextPair;
import access.control.TranslationList;

import app.evlalin.WritingSystem;

import deeplink.DeepLinkSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugins.PluginList;

import settings.Setting;
import settings.SettingType;
import settings.SettingsScreen;

import util.AnalyticsReport;
import util.ReportBuilder;
import util.StringHelper;

/**
 * Build configuration of an app: names, versions, package and output file naming,
 * and the settings screen entries.
 */
public abstract class AppConfig {

    /**
     * String fields start empty rather than null, so hasAppPackage and the name builders can test
     * them with empty checks.
     */
    private String appPackageName = "";
    private String projectName = "";
    private String projectDescription = "";
    private String outputName = "";
    private String projectGroup = "";

    private boolean apkAppendVersion;
    private boolean multipleApks;
    private boolean isSecure = false;
    private boolean ipaAppendVersion;

    private String description = "";
    private TranslationList appNames = new TranslationList();
    private int minSdk;

    private final AnalyticsState settingsStore = new AnalyticsState();

    protected abstract void populateConfig(SettingsScreen cb);

    private InstallLocation installLocation = InstallLocation.PREFER_EXTERNAL;
    private StorageLocation deploymentMode = StorageLocation.DEDICATED;
    private final ResourceMetadata signing = new ResourceMetadata();
    private final ResourceSpec componentRegistry = new ResourceSpec();
    private final TextPair resigning = new TextPair();
    private String ipaVersionName;
    private String appTitle = "";
    private String subtitle = "";
    private String summary = "";
    private String databaseFilename = "";
    private String iconName = "";
    /**
     * Stays null until setProgramVersion is called, because the constructor gives it no default.
     */
    private String programVersion;
    private String versionName;
    private boolean compression = true;
    private boolean optionFlag = false;
    private boolean deafBlind = false;
    private final MetaList attributes = new MetaList();
    private SettingsScreen configBuilder;
    private final PluginList videos = new PluginList();
    /**
     * Created lazily by getItems, so it is never null once read through that getter.
     */
    private List items;
    private TabSettings publishing = null;
    private int ipaBuildNumber;
    /**
     * Starts at 1, and the constructor leaves it alone, unlike the other version fields.
     */
    private int versionCode = 1;

    /**
     * Defaults are version name and IPA version name "1.0", IPA build number 1, the version appended
     * to the APK and IPA names, a single APK and minimum SDK 21.
     */
    public AppConfig() {
        this.setVersionName("1.0");
        this.setIpaBuildNumber(1);
        this.setIpaVersionName("1.0");
        this.setApkAppendVersion(true);
        this.setIpaAppendVersion(true);
        this.setMultipleApks(false);
        this.setMinSdk(21);
    }

    /**
     * Shortens the two ARM ABI names to "arm" and "arm64" for file names, and returns any other
     * ABI, such as "x86_64", unchanged. Callers pass a non-empty abi, which buildApkFileName
     * checks first.
     */
    private String normalizeAbi(String abi) {
        if(abi.equals("armeabi-v7a")) {
            abi = "arm";
        } else if(abi.equals("arm64-v8a")) {
            abi = "arm64";
        }
        return abi;
    }

    public static String getIllustrationsDir() {
        return "illustrations";
    }

    public abstract AppSettings getProject();

    /**
     * Subclasses can override this to change how templates are expanded, and the base version
     * delegates to expandVariablesText.
     */
    protected String expandVariables(String template) {
        return expandVariablesText(template);
    }

    /**
     * Maps the four known variable names to their values. Any other name, such as "foo", gives "",
     * so %foo% disappears from the output.
     */
    protected String resolveVariable(String varName) {
        String value = "";

        switch (varName) {
            case "app-name":
                value = this.getAppName();
                break;
            case "program-type":
                // Yields the builder key, for example "SAB", not the label.
                value = this.getProject().getAppType().getKey();
                break;
            case "version-name":
                value = this.getVersionName();
                break;
            case "program-version":
                value = this.getProgramVersion();
                break;
        }

        return value;
    }

    public String getVersionName() { return this.versionName; }

    public PluginList getVideos() {
        return this.videos;
    }

    public boolean hasAppPackage() { return StringHelper.isNotEmpty(this.appPackageName); }

    public boolean hasSettings() {
        // Calling this builds and populates the settings screen if that has not happened yet.
        SettingsScreen settings = getConfigBuilder();
        return !settings.isEmpty();
    }

    public boolean isSecure() {
        return this.isSecure;
    }

    public boolean hasKeyman() {
        return getProject().hasKeyboards();
    }

    public boolean isApkAppendVersion() {
        return this.apkAppendVersion;
    }

    // Replaces each %name% in the template with the value of that variable
    public String expandVariablesText(String template) {
        String replacement;
        StringBuffer outline = new StringBuffer(template.length());
        // The reluctant .+? stops at the nearest closing %, so "%app-name%-%version-name%" yields
        // two variables rather than one spanning both. At least one character is required between
        // the percent signs.
        Pattern pattern = Pattern.compile("%(.+?)%");
        Matcher matcher = pattern.matcher(template);

        // With app name "Demo" and version "1.0", "%app-name%-%version-name%.apk" becomes
        // "Demo-1.0.apk".
        while (matcher.find()) {
            replacement = resolveVariable(matcher.group(1));
            // quoteReplacement keeps a $ or backslash inside a value from being read as a group
            // reference by appendReplacement.
            matcher.appendReplacement(outline, Matcher.quoteReplacement(replacement));
        }

        // Copies the text after the last match, or the whole template when nothing matched.
        matcher.appendTail(outline);
        return outline.toString();
    }

    public void setOutputName(String name) { this.outputName = name; }
    public void setDeploymentMode(StorageLocation mode) { this.deploymentMode = mode; }
    public void setAppTitle(String appTitle) { this.appTitle = appTitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setSummary(String summary) { this.summary = summary; }
    public void setDatabaseFilename(String filename) { this.databaseFilename = filename; }
    public void setDeafBlind(boolean deafBlind) { this.deafBlind = deafBlind; }
    public void setCompression(boolean compression) { this.compression = compression; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public void setInstallLocation(InstallLocation location) { this.installLocation = location; }
    public void setIpaBuildNumber(int buildNumber) { this.ipaBuildNumber = buildNumber; }
    public void setDescription(String description) { this.description = description; }
    public void setIpaVersionName(String ipaVersionName) { this.ipaVersionName = ipaVersionName; }
    /**
     * Values below 21 are raised to 21, so setMinSdk(19) stores 21 while setMinSdk(24) stores 24.
     */
    public void setMinSdk(int minSdk) { this.minSdk = Math.max(minSdk, 21); }
    public void setMultipleApks(boolean multipleApks) { this.multipleApks = multipleApks; }
    public void setAppPackage(String packageName) { this.appPackageName = packageName; }
    public void setProgramVersion(String version) { this.programVersion = version; }

    protected void addLayoutDirectionSettings(SettingsScreen configBuilder, SettingsCollection settingsMap) {
        // The list setting is added only when "settings-app-layout-direction" is enabled, and its
        // default is the stored "app-layout-direction" value.
        if (settingsMap.isTrue("settings-app-layout-direction")) {
            Setting item = configBuilder.addSetting(SettingType.LIST);
            item.setCategory("Settings_Category_Interface");
            item.setTitle("Settings_Layout_Direction");
            item.setKey("app-layout-direction");
            item.setDefaultValue(settingsMap.getString("app-layout-direction"));
            // The value and label arrays are parallel, so the label at index i names the direction
            // value at index i.
            String directions[] = {
                    LayoutDirection.LEFT_TO_RIGHT.getValue(),
                    LayoutDirection.RIGHT_TO_LEFT.getValue(),
                    LayoutDirection.FROM_INTERFACE_LANGUAGE.getValue(),
                    LayoutDirection.FROM_TEXT.getValue()
            };
            String labels[] = {
                    "Settings_Layout_Direction_LTR",
                    "Settings_Layout_Direction_RTL",
                    "Settings_Layout_Direction_Interface_Language",
                    "Settings_Layout_Direction_Text"
            };
            item.setEntries(labels);
            item.setEntryValues(directions);
        }
    }

    public void setProjectDescription(String description) { this.projectDescription = description; }

    protected void addLanguageSettings(SettingsScreen configBuilder, SettingsCollection settingsMap) {
        // The enabled count sizes both arrays below, so the loop must find exactly this many
        // enabled writing systems for every slot to be filled.
        int languageCount = this.getProject().getWritingSystems().countEnabled();

        // A language picker only appears when there is more than one enabled language to choose
        // from.
        if (settingsMap.isTrue("settings-interface-language") && languageCount > 1) {
            Setting item = configBuilder.addSetting(SettingType.LIST);
            String langCode;
            item.setCategory("Settings_Category_Interface");
            item.setTitle("Settings_Interface_Language");
            item.setKey("interface-language");
            item.setDefaultValue(this.getProject().getLanguageSettings().getDefaultLanguage());

            String[] langEntries = new String[languageCount];
            String[] langTags = new String[languageCount];

            int langCounter = 0;
            Iterator i = this.getProject().getWritingSystems().iterator();
            while (i.hasNext()) {
                WritingSystem writingSystem = (WritingSystem) i.next();
                if (writingSystem.isEnabled()) {
                    langCode = writingSystem.getTag();
                    // Each entry is a string key built from the tag, for example "Language_en" for
                    // tag "en", the same form createLanguage registers.
                    langEntries[langCounter] = "Language_" + langCode;
                    langTags[langCounter] = langCode;
                    langCounter++;
                }
            }

            item.setEntries(langEntries);
            item.setEntryValues(langTags);
        }
    }

    public void setProjectGroup(String group) {
        this.projectGroup = group;
    }

    protected void addKeepScreenOnSettings(SettingsScreen configBuilder, SettingsCollection settingsMap) {
        if (settingsMap.isTrue("settings-keep-screen-on")) {
            Setting item = configBuilder.addSetting(SettingType.CHECKBOX);
            item.setCategory("Settings_Category_Interface");
            item.setTitle("Settings_Keep_Screen_On");
            item.setKey("keep-screen-on");
            // The checkbox starts unchecked.
            item.setDefaultChecked(false);
        }
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public AnalyticsState getSettingsStore() {
        return settingsStore;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getOutputName() {
        // The name comes from the settings store, not from outputName, and any %variable% in it is
        // expanded, so "%app-name%" gives the current app name.
        return expandVariables(getSettingsStore().getName());
    }

    public void setApkAppendVersion(boolean appendVersion) { this.apkAppendVersion = appendVersion; }

    /**
     * Returns outputName without expansion, and buildApkFileName uses it as the base name when it
     * is non-empty.
     */
    public String getFileNameTemplate() { return outputName; }

    public void setIpaAppendVersion(boolean appendVersion) { this.ipaAppendVersion = appendVersion; }

    /**
     * The "default" translation is the app name, and with no translations the result is "".
     */
    public String getAppName() { return appNames.isEmpty() ? "" : appNames.getValue("default"); }

    public TranslationList getAppNames() { return appNames; }

    /**
     * Chooses the base name in order: the app name, else the package name, else "app", and then
     * makes sure it ends with the given extension. For example, "My App - Demo" becomes
     * "My_App_-_Demo" and then "My_App_Demo" before toSafeName, and with extension "apk" it gains
     * ".apk".
     */
    public String buildPackageName(String extension) {
        String appName = getAppName();
        String name;
        if (!StringHelper.isBlank(appName)) {
            name = StringHelper.toSafeName(appName.replace(" ", "_").replace("_-_", "_"));
        } else if(hasAppPackage()) {
            name = getAppPackage();
        } else {
            name = "app";
        }

        String currentExt = StringHelper.getExtension(name);
        // The extension is added only when the current one differs from the requested one,
        // ignoring case.
        if(!currentExt.equalsIgnoreCase(extension)) {
            name = name + "." + extension;
        }

        return name;
    }

    /**
     * "org.example.app" gives "org.example.app.file.provider".
     */
    public String buildFileProviderAuthority(String appPackage) { return appPackage + ".file.provider"; }

    public List getItems() {
        // Creates an empty list on the first call, so later callers get the same list instance.
        if(items == null) {
            items = new ArrayList();
        }
        return items;
    }

    public int getMinSdk() {
        return minSdk;
    }

    public String getAppPackage() { return appPackageName; }

    public String getProgramVersion() { return programVersion; }

    public TabSettings getPublishing() {
        // The TabSettings is created on first access and reused after that.
        if (publishing == null)
            publishing = new TabSettings();
        return publishing;
    }

    public ResourceSpec getComponentRegistry() {
        return componentRegistry;
    }

    // Collects the minimum SDK requirements of the components used by the project
    public AnalyticsReport getFeatures() {
        ReportBuilder planBuilder = new ReportBuilder();
        // Seeds the report with 21 and an empty label, the same floor that setMinSdk enforces,
        // before each component adds its own requirement.
        planBuilder.add(21, "");

        AnalyticsReport plugins = getProject().getAnalytics().buildReport();
        // A null report from the project's analytics adds nothing.
        if (plugins != null) {
            planBuilder.add(plugins);
        }

        // Each optional component adds its minimum SDK with a label naming it, and components the
        // project does not use add nothing.
        if (getProject().getFirebase().hasFirebaseModule()) {
            planBuilder.add(ModuleConfig.MIN_SDK_VERSION, "Firebase");
        }

        if (getProject().getWebViewSettings().getViewerOptions().usesGeckoView()) {
            planBuilder.add(16, "GeckoView");
        }

        if (hasKeyman()) {
            planBuilder.add(16, "Keyman");
        }

        if (getProject().getDeepLinking().isEnabled()) {
            planBuilder.add(DeepLinkSettings.MIN_SDK_VERSION, "Branch Deep Linking");
        }

        return planBuilder.build();
    }

    public TextPair getResigning() {
        return resigning;
    }

    public ResourceMetadata getSigning() {
        return signing;
    }

    public String getApkFileName() {
        // Passing an empty ABI means no "-abi" part is added.
        return buildApkFileName("");
    }

    /**
     * The steps run in this order: template or package name, then "-versionName" when apkAppendVersion is on,
     * then "-abi", then a guaranteed ".apk". For example, template "demo.apk" with version "1.0"
     * and abi "armeabi-v7a" gives "demo-1.0-arm.apk".
     */
    public String buildApkFileName(String abi) {
        String name = getFileNameTemplate();
        // An empty template falls back to buildPackageName, whose result already ends in ".apk".
        if (StringHelper.isEmpty(name)) {
            name = buildPackageName("apk");
        }

        if(this.isApkAppendVersion()) {
            // removeExtension drops the old extension before the version goes in, so "demo.apk"
            // with version "1.0" becomes "demo-1.0.apk".
            name = StringHelper.removeExtension(name) + "-" + getVersionName() + ".apk";
        }

        // With an empty abi this step is skipped, which is how getApkFileName gets a name with no
        // ABI suffix.
        if(StringHelper.isNotEmpty(abi)) {
            abi = normalizeAbi(abi);
            name = StringHelper.removeExtension(name) + "-" + abi + ".apk";
        }
        // This last check covers a template with no extension when the version is not appended, so
        // "demo" becomes "demo.apk".
        String fileExt = StringHelper.getExtension(name);
        if(!fileExt.equalsIgnoreCase("apk")) {
            name = name + ".apk";
        }
        return name;
    }

    public String getBasePath() {
        // Only TOP_LEVEL storage uses the shared "/users/" root. Every other mode places users
        // under the app's package with dots turned into dashes, so "org.example.app" gives
        // "/apps/org-example-app/users/".
        DatabaseLocation mode = getProject().getAudioSettings().getStorageLocation();
        String base = "/users/";
        switch(mode) {
            case TOP_LEVEL : {
                base = "/users/";
                break;
            }
            default:
                base = "/apps/" + getAppPackage().replace('.', '-') + "/users/";
                break;
        }
        return base;
    }

    public SettingsScreen getConfigBuilder() {
        // populateConfig runs only on the first call, and later calls return the same screen.
        if(configBuilder == null) {
            configBuilder = new SettingsScreen();
            populateConfig(configBuilder);
        }
        return configBuilder;
    }
}
