/*
 * Turns the element stream relayed by BaseHandler into an AppConfig that setConfig must supply
 * before parsing starts. onStartTag reads each element's attributes and, for container elements,
 * keeps the object it opens (audio source, image, style, font, change, video, writing system and
 * others) in a field. Child elements and onEndTag write text into whichever of these fields is
 * set, and most end tags then clear their field. These shared fields mean an element's text
 * reaches its target only between the start tag that set the field and the end tag that clears it.
 * startDocument prepares the feature list, and endDocument runs post-passes that raise the minimum
 * SDK, disable the FCBH_DIGEST analytics service for non-secure configs, and rewrite certain
 * translation, access and colour entries.
 */
package app.config.parser;

import app.builder.AppBuilderType;
import app.builder.AppConfig;
import app.builder.AppSettings;

import app.evlalin.TextRole;
import app.evlalin.WritingSystem;

import access.control.AccessConfig;
import access.control.AnalyticsService;
import access.control.AbstractBlockList;
import access.control.DeviceAccessMode;
import access.control.ResourceEntry;
import access.control.DownloadMode;
import access.control.Edge;
import access.control.EnabledOption;
import access.control.ExpiryType;
import access.control.FilterList;
import access.control.InstallLocation;
import access.control.ItemSpec;
import access.control.LanguageEntry;
import access.control.LocalizedStrings;
import access.control.ModeType;
import access.control.Orientation;
import access.control.PageSegment;
import access.control.ResizingMode;
import access.control.ResourceMetadata;
import access.control.SearchQuery;
import access.control.SegmentList;
import access.control.ServiceConfig;
import access.control.SettingsCollection;
import access.control.SourceType;
import access.control.StorageLocation;
import access.control.DatabaseLocation;
import access.control.TabSettings;
import access.control.TextDirection;
import access.control.TextPair;
import access.control.TextScope;
import access.control.TranslationEntry;
import access.control.TranslationList;
import access.control.ViewportConfig;
import access.control.ZoomMode;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import app.colors.ColorItem;
import colors.ColorScheme;
import colors.ColorTheme;
import colors.ColorEntry;

import deeplink.DeepLinkSettings;
import app.deeplink.UriType;

import app.fonts.FontEntry;

import app.keyboard.KeyboardLayout;
import app.keyboard.KeyboardSpaceType;
import app.keyboard.LexicalModel;

import app.navigation.MenuItemConfig;
import options.OptionSet;
import app.menu.MenuItemType;

import app.styles.ComponentType;
import ui.UiManager;
import ui.UiPanel;
import app.styles.UiPanelEntry;

import app.users.UserDetail;

import util.AnalyticsReport;
import app.util.DateHelper;
import util.StringHelper;

import app.video.ViewportBuilder;
import layout.ViewportExtras;
import app.video.ViewportPosition;
import app.video.ViewportAnnotation;

import app.xml.BaseHandler;

/**
 * Abstract handler that builds an AppConfig from the element stream passed on by BaseHandler.
 * Subclasses may override the protected hooks, such as addWritingSystem, createChangeSet,
 * getColorSet, getImageSet, getStyleSet and createStyle.
 */
public abstract class AppConfigHandler extends BaseHandler {

    /**
     * Position handed to insertSystem for the next interface writing system. It is reset to 0 by
     * each INTERFACE_LANGUAGES start tag and advanced by addInterfaceWritingSystem, so the systems
     * of one block are placed at 0, 1, 2 in document order.
     */
    private int nextIndex;
    /**
     * Receives every non-empty key passed to addFeature. It is created in startDocument, so
     * addFeature needs startDocument to have run first.
     */
    private List featureNames;
    /**
     * The configuration every handler writes into. It is set through setConfig and read through
     * getConfig and getSettings, so it must be set before the first element arrives.
     */
    private AppConfig config;
    /**
     * Holds the program-version from the APP_DEFINITION start tag and stays empty until then.
     * readStyleDecl compares it against each declaration's fromVersion and toVersion.
     */
    private String appVersion="";

    /**
     * Provider opened by an ANALYTICS_PROVIDER start tag so its ANALYTICS_PARAMETER children can
     * add properties to it. The end tag sets it back to null.
     */
    protected ServiceConfig analyticsProvider = null;
    /**
     * From here down to format, each field points at the object most recently opened by a start
     * tag, so child elements and end-tag text reach it. The matching end tag sets most of them
     * back to null. borderImage, changes, styles and format stay set until a later start tag
     * replaces them.
     */
    private ItemSpec audioSource = null;
    /**
     * Never cleared by an end tag. A BORDER_IMAGE element without both pos and orient therefore
     * leaves the previous segment here, and a following border-image filename writes to that
     * segment.
     */
    private PageSegment borderImage=null;
    private SearchQuery change = null;
    private FilterList changes=null;
    private ColorScheme colorSet = null;
    private ColorEntry color=null;
    private ResourceEntry device = null;
    private FontEntry font=null;
    private ViewportConfig image=null;
    private SegmentList imageSet=null;
    private KeyboardLayout keyboardLayout=null;
    private LexicalModel lexicalModel=null;
    private MenuItemConfig menuItem=null;
    private OptionSet menuItems=null;
    private UiPanel style=null;
    private UiManager styles=null;
    private ViewportBuilder video=null;
    private LanguageEntry translationMapping=null;
    private UserDetail userDetail= null;
    /**
     * Font file format taken from a FILENAME element's attribute while a font is open. textContent
     * applies it to the font when that filename's text ends, so it may be null if the attribute
     * was absent.
     */
    private String format= null;

    /**
     * Translation entry that receives the text of the next TRANSLATION end tag. It is set by the
     * APP_NAME and TRANSLATION start tags. A TRANSLATION end tag clears it after storing the
     * value, whereas the app-name end tag in the default branch stores the value and leaves it
     * set.
     */
    protected TranslationEntry appNameValue=null;

    /**
     * Translation list that TRANSLATION start tags add to when no translation mapping is open. It
     * is pointed at a menu item's link, link id or title, or at a user detail's description, title
     * or list item text.
     */
    protected TranslationList currentText = null;
    /**
     * Writing system opened by a WRITING_SYSTEM start tag. While it is set, TRAIT elements go
     * through applyTextProperty, and font-family and form text are stored on it.
     */
    protected WritingSystem writingSystem =null;

    /**
     * lang attribute of the latest FORM or NAME start tag, used as the language for that element's
     * end-tag text. It is null when the attribute is absent.
     */
    protected String lang= "";

    /**
     * Runs from endDocument after the translation pass. It renames the two registry entries, each
     * only if present, and it stores the TOP_LEVEL database location when a login device mode has
     * no users-database-path setting.
     */
    private void applyAccessDefaults() {
        AccessConfig audioSettings = this.getSettings().getAudioSettings();
        LocalizedStrings registry = audioSettings.getRegistry();
        LanguageEntry signInTitle = registry.findLanguage("Access_Generate_Title");
        if (signInTitle != null) {
            signInTitle.setName("Access_Add_User_Title");
        }
        LanguageEntry signInInfo = registry.findLanguage("Access_Generate_Info");
        if (signInInfo != null) {
            signInInfo.setName("Access_Add_User_Message_Top");
        }
        // Only REGISTER and CODE_REQUIRED need the path. For any other device mode a missing
        // users-database-path is left missing, and an existing value is never overwritten.
        boolean needsLogin = audioSettings.getDeviceMode()== DeviceAccessMode.REGISTER ||
                audioSettings.getDeviceMode()== DeviceAccessMode.CODE_REQUIRED;
        boolean missingDatabasePath = !audioSettings.getSettings().hasEntry("users-database-path");
        if (needsLogin && missingDatabasePath) {
            audioSettings.getSettings().putString("users-database-path", DatabaseLocation.TOP_LEVEL.getValue());
        }

    }

    /**
     * A provider is created only when type is non-empty and AnalyticsService.fromString returns a
     * service. Otherwise analyticsProvider stays as it was, normally null after the previous
     * provider's end tag, and this element's parameters are dropped.
     */
    private void readAnalyticsProvider(Attributes attrs) {
        String id = attrs.getValue("id");
        String providerType =  attrs.getValue("type");
        String name = attrs.getValue("name");
        if (StringHelper.isNotEmpty(providerType)) {
            AnalyticsService service = AnalyticsService.fromString(providerType);
            if (service != null) {
                this.analyticsProvider = this.config.getProject().getAnalytics().getServices().createConfig(service);
                this.analyticsProvider.setName(name);
                this.analyticsProvider.setId(id);
            }
        }
    }

    /**
     * Without an id, a new source of the given kind is added and enabled. With an id, the source
     * with that id is reused or added, its type is overwritten, and enabled is changed only when
     * the default attribute is present. The label then becomes Source plus the current list size:
     * adding a third source gives Source 3, while reusing one of three existing sources also gives
     * Source 3. A NAME child can replace the label later.
     */
    private void readAudioSource(Attributes attrs) {

        String id = attrs.getValue("id");
        String sourceType =  attrs.getValue("type");
        String enabled = attrs.getValue("default");
        if (StringHelper.isNotEmpty(sourceType)) {
            SourceType sourceKind = SourceType.fromString(sourceType);
            if (StringHelper.isEmpty(id)) {
                this.audioSource = this.config.getProject().getAudioSources().addOfType(sourceKind);
                this.audioSource.setEnabled(true);
            } else {
                this.audioSource = this.config.getProject().getAudioSources().findOrAddSource(id);
                this.audioSource.setType(sourceKind);
                if (StringHelper.isNotEmpty(enabled)) {
                    this.audioSource.setEnabled(Boolean.parseBoolean(enabled));
                }
            }
            if (this.audioSource != null) {
                this.audioSource.setLabel("Source " + this.config.getProject().getAudioSources().size());
                // DOWNLOAD and FCBH sources start with exactly one flag, DOWNLOAD. An
                // ACCESS_METHODS child element can replace this set afterwards.
                if (sourceKind == SourceType.DOWNLOAD || sourceKind == SourceType.FCBH) {
                    this.audioSource.getFlags().clear();
                    this.audioSource.getFlags().add(DownloadMode.DOWNLOAD);
                }
            }
        }
    }

    /**
     * Width and height are applied only as a pair and parsed with Integer.parseInt, which throws
     * NumberFormatException on non-numeric text. resizing-width is read only for CUSTOM_RESIZING
     * and is stored through setResizingWidth.
     */
    private void readImage(Attributes attrs) {
        // getImage adds a segment when an image set is open, or returns the primary or secondary
        // viewport under foreground or background. In any other context it is null and every
        // attribute is skipped. The result stays in image, so filename text and placements reach
        // it until the IMAGE end tag.
        this.image = this.getImage();
        if (this.image != null) {
            String width = attrs.getValue("width");
            String height = attrs.getValue("height");
            String zoom = attrs.getValue("zoom");
            if ((width != null) && (height != null)) {
                this.image.setWidth(Integer.parseInt(width));
                this.image.setHeight(Integer.parseInt(height));
            }
            if (zoom != null) {
                ZoomMode zoomMode = ZoomMode.fromValue(zoom);
                this.image.setZoom(zoomMode);
            }
            String resizing = attrs.getValue("resizing");
            if (resizing != null) {
                ResizingMode mode = ResizingMode.fromValue(resizing);
                this.image.setResizing(mode);
                if (mode== ResizingMode.CUSTOM_RESIZING) {
                    String resizeAttr = attrs.getValue("resizing-width");
                    if (resizeAttr != null) {
                        int resizingWidth = StringHelper.toInt(resizeAttr, 0);
                        this.image.setResizingWidth(resizingWidth);
                    }
                }
            }
        }
    }

    /**
     * Attaches a positioned annotation to the open video or, when no video is open, to the open
     * image. Both pos and ref are required. The caption is set as read and may be null.
     */
    private void readPlacement(Attributes attrs) {
        String pos= attrs.getValue("pos");
        String ref= attrs.getValue("ref");
        String caption= attrs.getValue("caption");
        if ((pos != null) && (ref != null)) {
            ViewportPosition corner = ViewportPosition.fromValue(pos);
            ViewportAnnotation annotation = null;
            if (this.video != null) {
                ViewportExtras extras = this.video.getExtras();
                annotation = extras.addPlacement(corner, ref);
            } else {
                if (this.image != null) {
                    ViewportExtras extras = this.image.getExtras();
                    annotation = extras.addPlacement(corner, ref);
                }
            }
            if (annotation != null) {
                annotation.setCaption(caption);
            }
        }
    }

    /**
     * Adds the property to the open style only when appVersion lies within the optional
     * fromVersion and toVersion limits, both inclusive. As an example, a fromVersion comparison of
     * 1 and a toVersion comparison of -1 keep the property. A fromVersion comparison of -1 drops
     * it without looking at toVersion. With no open style, the declaration goes to the open font
     * with no version check.
     */
    private void readStyleDecl(Attributes attrs) {
        String property =  attrs.getValue("property");
        String value =  attrs.getValue("value");
        if ((property != null) && (value != null)) {
            if (this.style != null) {
                String toVersionValue = attrs.getValue("toVersion");
                String fromVersionValue = attrs.getValue("fromVersion");
                boolean greaterEqualFrom = true;
                String versionString = this.appVersion;
                if (fromVersionValue != null) {
                    int result = StringHelper.compareVersions(versionString,
                                    fromVersionValue, this.versionPattern);
                    greaterEqualFrom = (result >= 0);
                }
                // Starts from the lower-bound result, so the toVersion check can only narrow the
                // range and never accept a declaration that failed fromVersion.
                boolean lessEqualTo = greaterEqualFrom;
                if (greaterEqualFrom && (toVersionValue != null)) {
                    int result = StringHelper.compareVersions(versionString,
                                    toVersionValue, this.versionPattern);
                    lessEqualTo = (result <= 0);
                }
                if (lessEqualTo) {
                    this.style.addProperty(property, value);
                }
                // The style is marked as not built-in even when the version range rejected this
                // particular property.
                this.style.setBuiltIn(false);
            } else if (this.font != null) {
                this.font.addProperty(property, value);
            }
        }
    }

    /**
     * Inside the security element, styles are created in the access settings' UiManager. Elsewhere
     * they go to the set chosen by the last STYLES start tag. Category and component type are
     * changed only when their attributes are non-empty.
     */
    private void readStyle(Attributes attrs) {
        String name = attrs.getValue("name");
        String category = attrs.getValue("category");
        String componentTypeValue = attrs.getValue("type");
        UiManager uiManager = this.inSecurity ? this.getSettings().getAudioSettings().getUiManager() : this.styles;
        this.style = this.createStyle(name, uiManager);
        if (StringHelper.isNotEmpty(category)) {
            this.style.setCategory(category);
        }
        if (StringHelper.isNotEmpty(componentTypeValue)) {
            ComponentType componentType = ComponentType.fromValue(componentTypeValue);
            this.style.setComponentType(componentType);
        }
    }

    /**
     * Adds a new video to the config every time, even when id or src is missing. The video stays
     * open in the video field, so thumbnail, title, placement, online-url and filename elements
     * reach it until the VIDEO end tag.
     */
    private void readVideo(Attributes attrs) {
        this.video = this.getConfig().getVideos().addVideo();
        String id = attrs.getValue("id");
        if (id != null) {
            this.video.setId(id);
        }
        String src = attrs.getValue("src");
        if (src != null) {
            this.video.setSource(src);
        }
        String width = attrs.getValue("width");
        String height = attrs.getValue("height");
        if ((width != null) && (height != null)) {
            // Width and height are applied only as a pair. Integer.parseInt throws
            // NumberFormatException on non-numeric text.
            this.video.setWidth(Integer.parseInt(width));
            this.video.setHeight(Integer.parseInt(height));
        }
    }

    /**
     * Matches up to three dot-separated digit groups, each of which may be empty, so 10.2.3 yields
     * 10, 2 and 3 and 10.2 yields 10, 2 and an empty third group. readStyleDecl passes it to
     * compareVersions.
     */
    private final Pattern versionPattern = Pattern
               .compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);

    /**
     * type of the enclosing FEATURES element, or empty outside one. addFeature uses it to choose
     * where each feature's value is stored.
     */
    private String featuresType="";

    /**
     * True between the SECURITY start and end tags. It sends styles, translation mappings and
     * otherwise unrouted features to the access settings, and it makes TRANSLATION_MAPPINGS ignore
     * default-lang.
     */
    private boolean inSecurity=false;

    @Override
    public void endDocument() {
        // The base handler finishes first. The minSdk is then raised to the feature analysis
        // minimum when it is lower: a config value of 21 with an analysis minimum of 23 becomes
        // 23, while 24 stays 24.
        super.endDocument();
        AppConfig config = this.getConfig();
        AnalyticsReport analysis = config.getFeatures();
        if (config.getMinSdk() < analysis.getMinSdk()) {
            config.setMinSdk(analysis.getMinSdk());
        }
        // For a non-secure config, every FCBH_DIGEST analytics service is disabled regardless of
        // how the document configured it.
        if (!this.config.isSecure()) {
            for (ServiceConfig connection: this.getSettings().getAnalytics().getServices()) {
                if (connection.getService() == AnalyticsService.FCBH_DIGEST) {
                    connection.disable();
                }
            }
        }
        // These three passes run after every element has been read, because the entries they
        // rewrite can appear anywhere in the document. Translations run before access defaults,
        // which rename registry entries.
        this.applyDefaultTranslations();
        this.applyAccessDefaults();
        this.applyColorDefaults();
    }

    /**
     * Folds ActionBarTopColor into PrimaryColor: it copies the values, points ActionBarColor's
     * mappings and any style entry naming it at PrimaryColor, and then deletes it.
     * ActionBarBottomColor and AudioBarBottomColor are deleted outright. AudioBarTopColor is
     * copied into AudioBarColor before it is removed.
     */
    private void applyColorDefaults() {
        AppSettings project = config.getProject();
        ColorScheme resourceBundle = project.getColorScheme();
        UiManager styleSet = project.getStyleSheetManager();
        ColorEntry topEntry = resourceBundle.findColor("ActionBarTopColor");
        if (topEntry != null) {
            ColorEntry primaryEntry = resourceBundle.findColor("PrimaryColor");
            if (primaryEntry != null) {
                primaryEntry.copyFrom(topEntry);
            }
            ColorEntry barEntry = resourceBundle.findColor("ActionBarColor");
            if (barEntry != null) {
                List<ColorItem> mappings = barEntry.getMappings();
                for (ColorItem item: mappings) {
                    item.setColorName("PrimaryColor");
                }
            }
            // Style entries that name the colour about to be removed are redirected, so no style
            // keeps referring to a deleted entry.
            for (UiPanel panel: styleSet) {
                for (UiPanelEntry entry: panel.getEntries()) {
                    if (entry.getValue().equals("ActionBarTopColor")) {
                        entry.setValue("PrimaryColor");
                    }
                }
            }
            // Removed only after its values were copied and every reference was redirected.
            resourceBundle.remove(topEntry);
        }
        ColorEntry bottomEntry = resourceBundle.findColor("ActionBarBottomColor");
        if (bottomEntry != null) {
            resourceBundle.remove(bottomEntry);
        }
        // StatusBarColor itself is kept. Its values are copied to PrimaryDarkColor only when the
        // default-theme value starts with #, so a value naming another colour is not copied. Its
        // mappings are pointed at PrimaryDarkColor in either case.
        ColorEntry statusBarEntry = resourceBundle.findColor("StatusBarColor");
        if (statusBarEntry != null) {
            ColorEntry primaryDarkEntry = resourceBundle.findColor("PrimaryDarkColor");
            if (primaryDarkEntry != null) {
                String statusBarPrimary = statusBarEntry.getThemeValue(ColorTheme.DEFAULT_NAME);
                if (statusBarPrimary.startsWith("#")) {
                    primaryDarkEntry.copyFrom(statusBarEntry);
                }
            }

            List<ColorItem> mappings = statusBarEntry.getMappings();
            for (ColorItem item: mappings) {
                item.setColorName("PrimaryDarkColor");
            }
        }
        ColorEntry audioBarTopEntry = resourceBundle.findColor("AudioBarTopColor");
        if (audioBarTopEntry != null) {
            ColorEntry audioBar = resourceBundle.findColor("AudioBarColor");
            if (audioBar != null) {
                audioBar.copyFrom(audioBarTopEntry);
            }

            resourceBundle.remove(audioBarTopEntry);
        }
        ColorEntry audioBarBottomEntry = resourceBundle.findColor("AudioBarBottomColor");
        if (audioBarBottomEntry != null) {
            resourceBundle.remove(audioBarBottomEntry);
        }
    }

    /**
     * Overwrites the translation only when the current text contains forbidden, matched
     * case-sensitively by String.contains. A missing translation stays missing. For example,
     * English text mentioning internet is replaced, but text that says Internet is not.
     */
    private void replaceIfContains(LocalizedStrings registry, String key, String language, String forbidden, String replacement) {
        String value = registry.getTranslation(key, language);
        if ((value != null) && value.contains(forbidden)) {
            registry.putTranslation(language, key, replacement);
        }
    }

    /**
     * Must be called before parsing, because the handlers write into this instance and do not
     * create one.
     */
    public void setConfig(AppConfig config) {
        this.config = config;
    }

    /**
     * A null type falls back to SAB, so the project always ends up with an app type.
     */
    protected void setAppType(AppBuilderType type) {
        if (type != null) {
            this.config.getProject().setAppType(type);
        } else {
            this.config.getProject().setAppType(AppBuilderType.SAB);
        }
    }

    /**
     * Handles three trait names, matched case-insensitively, and drops any other name.
     * font-relative-size goes through StringHelper.toInt with fallback 0. writingSystem must be
     * set, which the TRAIT caller checks before calling.
     */
    protected void applyTextProperty(String name, String value)  {
        if (name.equalsIgnoreCase("text-direction")) {
            TextDirection direction = TextDirection.fromCode(value);
            this.writingSystem.setDirection(direction);
        } else if (name.equalsIgnoreCase("font-relative-size")) {
            int relativeSize = StringHelper.toInt(value, 0);
            this.writingSystem.setFontRelativeSize(relativeSize);
        } else if (name.equalsIgnoreCase("keyboard-id")) {
            writingSystem.setKeyboardId(value);
        }
    }

    /**
     * Records each non-empty key in featureNames and then stores the value by featuresType. main
     * goes straight to setSetting, writing-system goes to the open writing system's input method,
     * and firebase goes to the Firebase settings. In any other case inside security the value goes
     * to the access settings; outside security it is recorded but stored nowhere. main takes
     * precedence even inside security.
     */
    protected void addFeature(String key, String value) {
        if (StringHelper.isNotEmpty(key)) {
            this.featureNames.add(key);
            SettingsCollection collection = null;
            if (this.featuresType.equals("main")) {
                this.getSettings().setSetting(key, value);
            } else if (this.featuresType.equals("writing-system") && (this.writingSystem != null)) {
                collection = this.writingSystem.getInputMethod();
            } else if (this.featuresType.equals("firebase")) {
                collection = this.getSettings().getFirebase().getSettings();
            } else if (this.inSecurity) {
                collection = this.getSettings().getAudioSettings().getSettings();
            }
            if (collection != null) {
                collection.upsertEntry(key, value);
            }
        }
    }

    /**
     * Records the format attribute only while a font is open. textContent applies it when the
     * filename text ends. Outside a font, the previous format value stays unchanged.
     */
    protected void readFilename(Attributes attrs) {
        if (this.font != null) {
            this.format = attrs.getValue("format");
        }
    }

    /**
     * True between the INTERFACE_LANGUAGES start and end tags. In this class, addWritingSystem
     * creates a system only while it is true.
     */
    protected boolean interfaceLanguages=false;

    /**
     * Roles are found by substring, so a type naming both vernacular and gloss gets both. The role
     * set is passed to addWritingSystem, which in this class does not use it.
     */
    protected void readWritingSystem(String lang, String type, boolean enabled) {
        // A null lang skips the element entirely, leaving writingSystem as it was.
        if (lang != null) {
            EnumSet<TextRole> roles = EnumSet.noneOf(TextRole.class);
            if (type != null) {
                if (type.contains(TextRole.VERNACULAR.getLabel())) {
                    roles.add(TextRole.VERNACULAR);
                }
                if (type.contains(TextRole.GLOSS.getLabel())) {
                    roles.add(TextRole.GLOSS);
                }
                if (type.contains(TextRole.INTERFACE.getLabel())) {
                    roles.add(TextRole.INTERFACE);
                }
            }
            this.writingSystem = this.addWritingSystem(lang, roles);
            this.writingSystem.setEnabled(enabled);
        }
    }

    @Override
    protected void onEndTag(String name, String value) {
        // Clears the field of each closing container, so later siblings cannot write into it, and
        // stores text-only elements into whatever is open. Names without a case of their own fall
        // to the default branch, which compares the raw name and often the parent element's name.
        ConfigTag tag = ConfigTag.fromName(name);
        switch(tag) {
            case ANALYTICS_PROVIDER:
                this.analyticsProvider = null;
                break;
            case AUDIO_SOURCE:
                this.audioSource = null;
                break;
            // An image that got no source from filename text takes the element's own text as its
            // path. Empty text removes the image that readImage added to the set, so no empty
            // image is kept. image is cleared so a later filename cannot reach it.
            case IMAGE:
                if (this.image != null) {
                    if (!this.image.hasSource()) {
                        if (StringHelper.isNotEmpty(value)) {
                            value = StringHelper.normalizePath(value);
                            this.image.setSource(value);
                        } else {
                            if (this.imageSet != null) {
                                this.imageSet.remove(this.image);
                            }
                        }
                    }
                    this.image=null;
                }
                break;
            case IMAGES:
                this.imageSet = null;
                this.image=null;
                break;
            case CHANGE:
                this.change = null;
                break;
            case COLOR:
                this.color = null;
                break;
            case COLORS:
                this.colorSet= null;
                break;
            case CSS:
                if (this.style != null) {
                    this.style.setCss(value);
                }
                break;
            case DEVICE:
                this.device = null;
                break;
            case DESCRIPTION:
                if (this.font != null) {
                    this.font.setDescription(value);
                } else if (this.userDetail != null) {
                    this.userDetail.setDescriptionText(value);
                }
                break;
            case USER_DETAIL:
                this.userDetail = null;
                break;
            case FEATURES:
                this.featuresType = "";
                break;
            case FILENAME:
                // Filename text is dispatched in textContent by parent element, because the same
                // element serves fonts, keyboards, images, videos, border images and other
                // targets.
                this.textContent(value);
                break;
            case FONT:
                this.font = null;
                break;
            case WRITING_SYSTEM:
                this.writingSystem = null;
                break;
            case INTERFACE_LANGUAGES:
                this.interfaceLanguages = false;
                break;
            case KEYBOARD:
                this.keyboardLayout= null;
                break;
            case LINK:
            case LINK_ID:
                // Ending a link or link id stops later TRANSLATION elements from adding entries to
                // that menu item's list.
                if (this.currentText != null) {
                    this.currentText = null;
                }
                break;
            case LEXICAL_MODEL:
                this.lexicalModel = null;
                break;
            case MENU_ITEM:
                this.menuItem= null;
                break;
            case MENU_ITEMS:
                if (this.menuItems != null) {
                    this.menuItems = null;
                }
                break;
            case NAME:
                // Inside a change, the name becomes a translation under the language from the NAME
                // start tag. Otherwise, with an audio source open, it replaces the source's Source
                // N label.
                if (this.change != null) {
                    this.change.addTranslation(this.lang, value);
                } else if (this.audioSource != null) {
                    this.audioSource.setLabel(value);
                }
                break;
            case TRANSLATION:
                // Clearing the field means each TRANSLATION start tag must set a fresh target.
                // Text of a translation that had no open mapping or text list is dropped.
                if (this.appNameValue != null) {
                    this.appNameValue.setValue(value);
                    this.appNameValue = null;
                }
                break;
            case SECURITY:
                this.inSecurity = false;
                break;
            case STYLE:
                this.style = null;
                break;
            case TRANSLATION_MAPPING:
                this.translationMapping = null;
                break;
            case THUMBNAIL:
                if (this.video != null) {
                    this.video.setThumbnail(value);
                }
                break;
            case TITLE:
                if (this.video != null) {
                    this.video.setTitle(value);
                }
                // Cleared for user details and menu items alike, so translations after the title
                // no longer reach the title list.
                this.currentText = null;
                break;
            case VIDEO:
                this.video = null;
                break;
            case ANDROID_BUILD_VERSION:
                this.config.setOutputName(value);
                break;
            case APP_TITLE:
                this.config.setAppTitle(value);
                break;
            case DEAFBLIND:
                this.config.setDeafBlind(Boolean.parseBoolean(value));
                break;
            case DEPLOYMENT:
                StorageLocation mode = StorageLocation.fromValue(value);
                this.config.setDeploymentMode(mode);
                break;
            case SUBTITLE:
                this.config.setSubtitle(value);
                break;
            case SUMMARY:
                this.config.setSummary(value);
                break;
            case ITEM:
                // An open audio source takes precedence. Otherwise a security parent sends the
                // item to the access settings, and any other parent sends it to the config's
                // general item list.
                if (this.audioSource != null) {
                    this.audioSource.addItem(value);
                } else if (this.getParentElement().equals("security")) {
                    this.getSettings().getAudioSettings().addItem(value);
                } else {
                    this.config.getItems().add(value);
                }
                break;
            case PIPELINE:
                this.config.getComponentRegistry().setPipeline(value);
                break;
            case REPOSITORY:
                this.config.getComponentRegistry().setRepository(value);
                break;
            case SCRIPTURE:
                this.config.getComponentRegistry().setScripture(value);
                break;
            case URL:
                this.config.getComponentRegistry().setUrl(value);
                break;
            default:
                // app-name stores into appNameValue like TRANSLATION does, but leaves the field
                // set afterwards.
                if (name.equals("app-name")) {
                    if (this.appNameValue != null) {
                        this.appNameValue.setValue(value);
                    }
                } else if (name.equals("api-key")) {
                    this.config.getProject().getFirebase().setApiKey(value);
                } else if (name.equals("database-filename")) {
                    this.config.setDatabaseFilename(value);
                } else if (name.equals("pin")) {
                    // A pin is honoured only when its direct parent is security; anywhere else it
                    // is ignored.
                    if (this.getParentElement().equals("security")) {
                        this.getSettings().getAudioSettings().setPin(value);
                    }
                } else if (name.equals("find")) {
                    if (this.getParentElement().equals("change")) {
                        if (this.change != null) {
                            // Turns the escaped angle brackets back into real ones: "&lt;b&gt;"
                            // becomes "<b>".
                            value = value.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                            this.change.setText(value);
                        }
                    }
                } else if (name.equals("font-name")) {
                    if (this.font != null) {
                        this.font.setName(value);
                    }
                } else if (name.equals("font-family")) {
                    if (this.writingSystem != null) {
                        writingSystem.setFontFamily(value);
                    }
                } else if (name.equals("form")) {
                    if (this.writingSystem != null) {
                        TranslationList list = null;
                        // Form text goes to the display-names list (getFont) or the abbrev list
                        // (getCustomFont), keyed by the language from the FORM start tag. A form
                        // under any other parent is ignored.
                        if (getParentElement().equalsIgnoreCase("display-names")) {
                            list = writingSystem.getFont();
                        } else if (getParentElement().equalsIgnoreCase("abbrev")) {
                            list = writingSystem.getCustomFont();
                        }
                        if (list != null) {
                            list.addOrUpdate(this.lang, value);
                        }
                    }
                } else if (name.equals("replace")) {
                    if (this.getParentElement().equals("change")) {
                        if (this.change != null) {
                            // Unescaped the same way as find, so replacement text can carry the
                            // same markup as the search text.
                            value = value.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                            this.change.setReplace(value);
                        }
                    }
                } else if (name.equals("online-url")) {
                    if (this.video != null) {
                        this.video.setOnlineUrl(value);
                    }
                } else if (name.equals("package")) {
                    this.config.setAppPackage(value);
                } else if (name.equals("project-name")) {
                    this.config.setProjectName(value);
                } else if (name.equals("project-description")) {
                    this.config.setProjectDescription(value);
                } else if (name.equals("project-group")) {
                    this.config.setProjectGroup(value);
                } else if (this.getParentElement().equals("publishing")) {
                    TabSettings publishing = this.config.getPublishing();
                    if (name.equals("project-url")) {
                        publishing.setTitle(value);
                    } else if (name.equals("url")) {
                        publishing.setHint(value);
                    }
                } else if (this.getParentElement().equals("signing")) {
                    ResourceMetadata signing = this.config.getSigning();
                    if (name.equals("keystore")) {
                        signing.setKeystore(value);
                    } else if (name.equals("keystore-password")) {
                        signing.setKeystorePassword(value);
                    } else if (name.equals("alias")) {
                        signing.setAlias(value);
                    } else if (name.equals("alias-password")) {
                        signing.setAliasPassword(value);
                    }
                } else if (this.getParentElement().equals("resigning")) {
                    TextPair signing = this.config.getResigning();
                    if (name.equals("signing-identity")) {
                        signing.setSigningIdentity(value);
                    } else if (name.equals("provisioning-profile")) {
                        signing.setProvisioningProfile(value);
                    } else if (name.equals("ext-provisioning-profile")) {
                        signing.setExtProvisioningProfile(value);
                    }

                } else if (this.getParentElement().equals("device")) {
                    if (this.device != null) {
                        if (name.equals("device-name")) {
                            device.setName(value);
                        } else if (name.equals("device-id")) {
                            device.setId(value);
                        } else if (name.equals("imei")) {
                            device.setImei(value);
                        } else if (name.equals("serial")) {
                            device.setSerial(value);
                        } else if (name.equals("android-id")) {
                            device.setAndroidId(value);
                        }
                    }
                } else if ((this.getParentElement() != null) && (this.getParentElement().equals("audio-source"))) {
                    if (this.audioSource != null) {
                        if (name.equals("name")) {
                            this.audioSource.setLabel(value);
                        } else if (name.equals("folder")) {
                            this.audioSource.setPath(value);
                        } else if (name.equals("address")) {
                            this.audioSource.setUrl(value);
                        } else if (name.equals("dam-id")) {
                            this.audioSource.setNote(value);
                        }
                    }
                }
        }
    }

    @Override
    protected void onStartTag(String name, Attributes attrs) {
        // Reads each opening element's attributes and, for containers, sets the field that
        // children and onEndTag use. Absent attributes usually leave existing values untouched.
        // Some booleans take a default instead: BRANCH and DEEP_LINKING treat a missing enabled as
        // false, while MENU_ITEMS and WRITING_SYSTEM treat it as true.
        ConfigTag tag = ConfigTag.fromName(name);
        switch (tag) {
            case APP_DEFINITION:
                // A given program-version is also kept in appVersion for style version checks, so
                // it must be read before any style declarations.
                this.setAppType(AppBuilderType.fromKey(attrs.getValue("type")));
                String programVersion = attrs.getValue("program-version");
                if (StringHelper.isNotEmpty(programVersion)) {
                    this.config.setProgramVersion(programVersion);
                    this.appVersion = programVersion;
                }
                break;
            case APP_NAME:
                String nameLang = attrs.getValue("lang");
                if (StringHelper.isNotEmpty(nameLang)) {
                    // Registers an empty entry now, so the end tag only has to set its value. A
                    // missing or empty lang uses TranslationList.defaultLanguage.
                    this.appNameValue = this.config.getAppNames().addOrUpdate(nameLang, "");
                } else {
                    this.appNameValue = this.config.getAppNames().addOrUpdate(TranslationList.defaultLanguage, "");
                }
                break;
            case ABOUT:
                String aboutEnabled = attrs.getValue("enabled");
                if (aboutEnabled != null) {
                    this.config.getSettingsStore().setEnabled(Boolean.parseBoolean(aboutEnabled));
                }
                break;
            case ANALYTICS:
                String analyticsEnabled = attrs.getValue("enabled");
                if (analyticsEnabled != null) {
                    this.getSettings().getAnalytics().setEnabled(StringHelper.toBoolean(analyticsEnabled, false));
                }
                break;
            case ANALYTICS_PROVIDER:
                this.readAnalyticsProvider(attrs);
                break;
            case ANALYTICS_PARAMETER:
                String parameterName = attrs.getValue("name");
                String parameterValue = attrs.getValue("value");
                // Both name and value must be non-empty, and a provider must be open. A repeated
                // name goes to put on the same properties map.
                if (StringHelper.isNotEmpty(parameterName) && StringHelper.isNotEmpty(parameterValue)) {
                    if (this.analyticsProvider != null) {
                        this.analyticsProvider.getProperties().put(parameterName, parameterValue);
                    }
                }
                break;
            case AUDIO_SOURCE:
                this.readAudioSource(attrs);
                break;
            case ACCESS_METHODS:
                String delivery = attrs.getValue("value");
                // Replaces the open source's flags by searching the value for each mode's string,
                // so a value naming both modes yields DOWNLOAD and STREAM, and a missing value
                // leaves the set empty. This expects an AUDIO_SOURCE to be open.
                this.audioSource.getFlags().clear();
                if (delivery != null) {
                    if (delivery.contains(DownloadMode.DOWNLOAD.getValue())) {
                        this.audioSource.getFlags().add(DownloadMode.DOWNLOAD);
                    }
                    if (delivery.contains(DownloadMode.STREAM.getValue())) {
                        this.audioSource.getFlags().add(DownloadMode.STREAM);
                    }
                }
                break;
            case INSTALL_LOCATION:
                String location= attrs.getValue("value");
                if (location != null) {
                    InstallLocation loc = InstallLocation.fromValue(location);
                    this.config.setInstallLocation(loc);
                }
                break;
            case CHANGE:
                // A change is added only after a CHANGES start tag. A missing name becomes empty,
                // and a missing or empty enabled counts as enabled.
                if (this.changes != null) {
                    String changeName = attrs.getValue("name");
                    if (changeName == null) {
                        changeName = "";
                    }
                    String enabled = attrs.getValue("enabled");
                    boolean isEnabled = true;
                    if (StringHelper.isNotEmpty(enabled)) {
                        isEnabled = Boolean.parseBoolean(enabled);
                    }
                    this.change = this.changes.addQuery(changeName);
                    this.change.setEnabled(isEnabled);
                }
                break;
            case CHANGES:
                String changeType = attrs.getValue("type");
                // createChangeSet is a hook that can pick a set by type. The set starts disabled
                // here regardless of any attribute.
                this.changes = this.createChangeSet(changeType);
                this.changes.setEnabled(false);
                break;
            case COLOR_MAPPING:
                if (this.color != null) {
                    String themeType = attrs.getValue("theme");
                    String themeValue = attrs.getValue("value");
                    if ((themeType != null) && (themeValue != null)) {
                        this.color.setThemeValue(themeType, themeValue);
                    }
                }
                break;
            case COLOR:
                // Inside a colour set, an existing colour of that name is reused, otherwise one is
                // added. Outside a set, a color under background sets the background colour
                // instead, and anywhere else it is ignored.
                if (this.colorSet != null) {
                    String colorName = attrs.getValue("name");
                    if (colorName != null) {
                        this.color = this.colorSet.findColor(colorName);
                        if (this.color == null) {
                            this.color = this.colorSet.addColor(colorName);
                        }
                    }
                } else if (this.getParentElement().equals("background")) {
                    String backgroundValue = attrs.getValue("value");
                    if (backgroundValue != null) {
                        this.getSettings().getColorSettings().setBackgroundColor(backgroundValue);
                    }
                }
                break;
            // Only "main" yields a set here. initResources runs on the colour scheme before any
            // of its colors are read.
            case COLORS:
                String colorType = attrs.getValue("type");
                if (colorType != null) {
                    this.colorSet = this.getColorSet(colorType);
                    if (colorType.equals("main")) {
                        this.getSettings().initResources(this.getSettings().getColorScheme());
                    }
                }
                break;
            case COMPRESSION:
                String enabledValue = attrs.getValue("enabled");
                if (enabledValue != null) {
                    this.config.setCompression(Boolean.parseBoolean(enabledValue));
                }
                break;
            case EXPIRY:
                String thresholdType = attrs.getValue("type");
                String stopOnExpiry = attrs.getValue("stop-on-expiry");
                // A missing stop-on-expiry parses as false, which leaves the expiry options
                // disabled. The type is mapped through ExpiryType.fromValue even when absent.
                this.getSettings().getAnimationOptions().setExpiryType(ExpiryType.fromValue(thresholdType));
                this.getSettings().getAnimationOptions().setEnabled(Boolean.parseBoolean(stopOnExpiry));
                break;
            case EXPIRY_DATE:
                String dateValue = attrs.getValue("value");

                // A new formatter is made for each element, and the value must be year, month and
                // day separated by dashes.
                DateFormat dateFormat
                        = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Calendar dateCalendar = DateHelper.toCalendar(dateFormat.parse(dateValue));
                    this.getSettings().getAnimationOptions().setExpiryDate(dateCalendar);
                } catch (ParseException ex) {
                    // an unreadable date leaves the expiry date unchanged
                }
                break;
            case EXPIRY_DAYS:
                String daysValue = attrs.getValue("value");
                if (StringHelper.isNotEmpty(daysValue)) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric value. An
                    // empty value leaves the limit unchanged.
                    int days = Integer.parseInt(daysValue);
                    this.getSettings().getAnimationOptions().setLimitDays(days);
                }
                break;
            case ANDROID_SDK:
                String minSdkValue = attrs.getValue("min");
                if (minSdkValue != null) {
                   int minSdk = Integer.parseInt(minSdkValue);
                    this.config.setMinSdk(minSdk);
                }
                break;
            case COLOR_SCHEME:
                String scheme = attrs.getValue("name");
                if (scheme != null) {
                    this.getSettings().setName(scheme);
                }
                break;
            case COLOR_THEME:
                String theme = attrs.getValue("name");
                if (theme != null) {
                    // Only an existing theme is updated, and an unknown name is ignored rather
                    // than added. Each flag changes only when its attribute is present.
                    ColorTheme customTheme = this.getSettings().getColorThemes().findTheme(theme);
                    if (customTheme != null) {
                        String isEnabled = attrs.getValue("enabled");
                        if (isEnabled != null) {
                            customTheme.setEnabled(Boolean.parseBoolean(isEnabled));
                        }
                        String isDefault = attrs.getValue("default");
                        if (isDefault != null) {
                            customTheme.setDefault(Boolean.parseBoolean(isDefault));
                        }
                    }
                }
                break;
            case VIDEO:
                this.readVideo(attrs);
                break;
            case LINK:
                if (this.menuItem != null) {
                    this.currentText = this.menuItem.getLink();
                }
                break;
            case LINK_ID:
                if (this.menuItem != null) {
                    this.currentText = this.menuItem.getLinkId();
                }
                break;
            case META:
                String metaName = attrs.getValue("name");
                if (StringHelper.isNotEmpty(metaName)) {
                    this.getDefaultFormat();
                }
                break;
            case IMAGES:
                String imageType = attrs.getValue("type");
                // getImageSet prefers the open menu item's images over type. readImage then adds
                // one segment per image element to this set.
                this.imageSet = this.getImageSet(imageType);
                break;
            case BORDER_IMAGE:
                String edgeValue = attrs.getValue("pos");
                String orientationValue = attrs.getValue("orient");
                if ((edgeValue != null) && (orientationValue != null)) {
                    Edge edge = Edge.fromValue(edgeValue);
                    Orientation orientation = Orientation.fromValue(orientationValue);
                    // Kept in borderImage, so filename text under border-image becomes this
                    // segment's source.
                    this.borderImage = this.getSettings().getBorderImages().addSegment(edge, orientation);
                }
                break;
            case BORDER_IMAGES:
                String borderWidth = attrs.getValue("width");
                String borderHeight = attrs.getValue("height");
                // Width and height are set independently, each only when non-empty and each
                // through StringHelper.toInt with fallback 0.
                if (StringHelper.isNotEmpty(borderWidth)) {
                    int width = StringHelper.toInt(borderWidth, 0);
                    this.getSettings().getBorderImages().setWidth(width);
                }
                if (StringHelper.isNotEmpty(borderHeight)) {
                    int height = StringHelper.toInt(borderHeight, 0);
                    this.getSettings().getBorderImages().setHeight(height);
                }
                break;
            case DESCRIPTION:
                if (this.userDetail != null) {
                    this.currentText = this.userDetail.getDescription();
                }
                break;
            // The device is added with an empty id, which the child elements then fill in.
            case DEVICE:
                this.device = this.getSettings().getAudioSettings().getUserStore().addSpec("");
                break;
            case USER_DETAIL:
                String code= attrs.getValue("code");
                if (code != null) {
                    // code is passed as both arguments of addUserDetail. A missing code opens
                    // nothing, so this element's title, description and list items are ignored.
                    this.userDetail = this.getSettings().getAudioSettings().getNotifier().addUserDetail(code, code);
                    String itemType = attrs.getValue("type");
                    userDetail.setType(itemType);
                    String required = attrs.getValue("required");
                    if (StringHelper.isNotEmpty(required)) {
                        this.userDetail.setRequired(StringHelper.toBoolean(required, false));
                    }
                }
                break;
            case LIST_ITEM:
                 if (this.userDetail != null) {
                     String itemValue = attrs.getValue("value");
                     if (itemValue != null) {
                         // Points currentText at the new item's text, so the TRANSLATION children
                         // of the list item fill it.
                         this.currentText = userDetail.addListItem(itemValue).getText();
                     }
                 }
                break;
            case APK_FILENAME:
                String appendVersion = attrs.getValue("append-version");
                if (appendVersion != null) {
                    this.config.setApkAppendVersion(Boolean.parseBoolean(appendVersion));
                }
                break;
            case IPA_FILENAME:
                String appendValue = attrs.getValue("append-version");
                if (appendValue != null) {
                    this.config.setIpaAppendVersion(Boolean.parseBoolean(appendValue));
                }
                break;
            case FEATURES:
                // A missing type becomes empty, and addFeature then stores values only within
                // security.
                featuresType = attrs.getValue("type");
                if (featuresType == null) {
                    featuresType= "";
                }
                break;
            case FEATURE:
                String featureKey = attrs.getValue("name");
                String featureValue = attrs.getValue("value");
                if ((featureKey != null) && (featureValue != null)) {
                   this.addFeature(featureKey, featureValue);
                }
                break;
            case FILENAME:
                this.readFilename(attrs);
                break;
            case FONT:
                String fontName = attrs.getValue("family");
                if (fontName != null) {
                    // The font is added to the web view settings under its family. font-name,
                    // description, filename and style declarations fill it until the FONT end tag,
                    // and a missing family opens nothing.
                    this.font = this.getSettings().getWebViewSettings().addFont(fontName);
                }
                break;
            case GOOGLE_PLAY:
                String doVerify = attrs.getValue("verify");
                // A missing verify attribute parses as false, so verification is switched off.
                boolean shouldVerify = Boolean.parseBoolean(doVerify);
                this.config.getPublishing().setVerify(shouldVerify);
                break;
            case IPA_VERSION:
                String ipaBuild = attrs.getValue("build");

                if (ipaBuild != null) {
                    int buildNumber = Integer.parseInt(ipaBuild);
                    this.config.setIpaBuildNumber(buildNumber);
                }
                String ipaVersion = attrs.getValue("name");
                if (ipaVersion != null) {
                    this.config.setIpaVersionName(ipaVersion);
                }
                break;
            case INTERFACE_LANGUAGES:
                this.interfaceLanguages = true;
                // Each interface-languages block inserts its writing systems from position 0
                // again.
                this.nextIndex=0;
                break;
            case KEYBOARD:
                // Keyboard and lexical model start with an empty name and are filled by TRAIT and
                // filename children until their end tags.
                this.keyboardLayout = this.getSettings().getKeyboards().addKeyboard("");
                break;
            case LEXICAL_MODEL:
                this.lexicalModel = this.getSettings().getLexicalModels().addLexicalModel("");
                break;
            case MULTIPLE_APKS:
                String multipleValue = attrs.getValue("value");
                if (multipleValue != null) {
                    this.config.setMultipleApks(StringHelper.toBoolean(multipleValue, false));
                }

                break;
            // Only "bottom" selects getBottomMenuItems. A missing or other type uses getMenuItems.
            // enabled defaults to true when absent.
            case MENU_ITEMS:
                String menuType = attrs.getValue("type");
                if ((menuType != null) && (menuType.equals("bottom"))) {
                    this.menuItems = this.getSettings().getBottomMenuItems();
                } else {
                    this.menuItems = this.getSettings().getMenuItems();
                }
                String defaultEnabled = attrs.getValue("enabled");
                this.menuItems.setEnabled(StringHelper.toBoolean(defaultEnabled, true));
                break;
            case MENU_ITEM:
                if (this.menuItems != null) {
                    String itemType = attrs.getValue("type");
                    // Created only inside an open menu list and added to it at once, so later
                    // children edit the stored item. getImageSet then uses its images for an
                    // IMAGES child.
                    this.menuItem = new MenuItemConfig();
                    this.menuItem.setType(MenuItemType.fromValue(itemType));
                    this.menuItems.add(this.menuItem);
                }
                break;
            case PWA_REPOSITORY:
                String pwaUrl = attrs.getValue("url");
                String pwaBranch = attrs.getValue("branch");
                if (pwaUrl != null) {
                    // A url switches off the default repository, and a missing branch is stored as
                    // empty. Without a url, nothing changes.
                    config.getComponentRegistry().setUsingDefaultRepository(false);
                    config.getComponentRegistry().setRepositoryUrl(pwaUrl);
                    config.getComponentRegistry().setRepositoryBranch(pwaBranch != null ? pwaBranch: "");
                }
                break;
            case PWA_MANIFEST:
                String pwaName = attrs.getValue("name");
                String pwaShortName= attrs.getValue("short-name");
                if (pwaName != null) {
                    config.getComponentRegistry().setManifestName(pwaName);
                }
                if (pwaShortName != null) {
                    config.getComponentRegistry().setManifestShortName(pwaShortName);
                }
                break;
            case PWA_TEXT:
                String lang = attrs.getValue("lang");
                String direction = attrs.getValue("direction");
                if (lang != null) {
                    // The literal text null is treated like an absent attribute and leaves the
                    // language setting alone.
                    if (!lang.equals("null")) {
                        this.config.getComponentRegistry().setTextLanguage(lang);
                    }
                }
                if (direction != null) {
                    TextDirection textDirection = TextDirection.fromCode(direction);
                    this.config.getComponentRegistry().setDirection(textDirection);
                }
                break;
            case PUBLISHING:
                String pubMode = attrs.getValue("mode");
                if (pubMode != null) {
                    this.config.getPublishing().setMode(ModeType.fromValue(pubMode));

                }
                break;
            case FOREGROUND:
                String percent = attrs.getValue("inset");
                if (StringHelper.isNotEmpty(percent)) {
                    // A trailing percent sign is dropped before parsing, so 12.5% gives 12.5. The
                    // float result is widened to double.
                    double value = Float.parseFloat(percent.replace("%",""));
                    this.getSettings().getColorSettings().setForegroundInset(value);
                }
                break;
            case FORM:
            case NAME:
                // lang may become null here, and the matching end tag then stores its text under a
                // null language.
                this.lang= attrs.getValue("lang");
                break;
            case PLACEMENT:
                this.readPlacement(attrs);
                break;
            case BRANCH:
                String isEnabled= attrs.getValue("enabled");
                String key= attrs.getValue("key");
                DeepLinkSettings deepLinking = this.getSettings().getDeepLinking();
                // A missing enabled turns the branch setting off, and key is stored even when
                // absent.
                deepLinking.setBranchEnabled(StringHelper.toBoolean(isEnabled, false));
                deepLinking.setBranchKey(key);
                break;
            case DEEP_LINKING:
                String isEnabledText = attrs.getValue("enabled");
                this.getSettings().getDeepLinking().setEnabled(StringHelper.toBoolean(isEnabledText, false));
                break;
            case IMAGE:
                this.readImage(attrs);
                break;
            case TRANSLATION:
                String transLang = attrs.getValue("lang");
                // An open translation mapping wins over currentText. With neither open,
                // appNameValue keeps its previous value.
                if (StringHelper.isEmpty(transLang)) {
                    transLang = TranslationList.defaultLanguage;
                }
                if (this.translationMapping != null) {
                    this.appNameValue = translationMapping.addTranslation(transLang, "");
                } else if (this.currentText != null) {
                    this.appNameValue = currentText.addOrUpdate(transLang, "");
                }
                break;
            case SCRIPTURE_EARTH:
                String doNotify= attrs.getValue("notify");
                boolean notify = Boolean.parseBoolean(doNotify);
                this.config.getPublishing().setNotify(notify);
                break;
            case SYNC_OPTIONS:
                String audioValue = attrs.getValue("audio");
                TextScope audioScope = TextScope.fromValue(audioValue);
                this.config.getPublishing().setAudioSync(audioScope);
                String videoValue = attrs.getValue("video");
                TextScope videoScope = TextScope.fromValue(videoValue);
                this.config.getPublishing().setVideoSync(videoScope);
                break;
            case THUMBNAIL:
                if (this.video != null) {
                    String frame = attrs.getValue("frame");
                    if (frame != null) {
                        int frameNo = StringHelper.toInt(frame, 0);
                        video.setThumbnailFrame(frameNo);
                    }
                }
                break;
            case TITLE:
                // When both are open, a user detail's title takes precedence over a menu item's
                // title.
                if (this.userDetail != null) {
                    this.currentText = userDetail.getTitle();
                } else if (this.menuItem != null) {
                    this.currentText = this.menuItem.getTitle();
                }
                break;
            case TRANSLATION_MAPPINGS:
                String defaultLanguage = attrs.getValue("default-lang");
                // Inside security, default-lang is ignored.
                if ((!inSecurity) && (defaultLanguage != null)) {
                    this.getSettings().getLanguageSettings().setDefaultLanguage(defaultLanguage);
                }
                break;
            case TRANSLATION_MAPPING:
                String id = attrs.getValue("id");
                if (id != null) {
                    // Inside security, mappings go to the access registry; elsewhere they go to
                    // the language settings. An existing id is reused rather than duplicated.
                    LocalizedStrings languageMapping = this.inSecurity ? this.getSettings().getAudioSettings().getRegistry() : this.getSettings().getLanguageSettings();
                    this.translationMapping = languageMapping.findOrAddLanguage(id);
                }
                break;
            case VERSION:
                String versionCode = attrs.getValue("code");
                if (versionCode != null) {
                    int versionNumber = Integer.parseInt(versionCode);
                    this.config.setVersionCode(versionNumber);
                }
                String versionName = attrs.getValue("name");
                if (versionName != null) {
                    this.config.setVersionName(versionName);
                }
                break;
            case VIEWER:
                String viewerType = attrs.getValue("type");
                if (StringHelper.isNotEmpty(viewerType)) {
                    // crosswalk or geckoview, in any case, turns the custom viewer on. Any other
                    // non-empty type leaves the setting as it is, and a missing or empty type
                    // turns it off.
                    if (viewerType.equalsIgnoreCase("crosswalk") || viewerType.equalsIgnoreCase("geckoview")) {
                        this.getSettings().getWebViewSettings().getViewerOptions().setCustomViewer(true);
                    }
                } else {
                    this.getSettings().getWebViewSettings().getViewerOptions().setCustomViewer(false);
                }
                break;
            case SECURITY:
                String accessMode = attrs.getValue("mode");
                // The mode is set only when given. inSecurity then routes nested elements to the
                // access settings until the SECURITY end tag.
                if (StringHelper.isNotEmpty(accessMode)) {
                    this.getSettings().getAudioSettings().setDeviceMode(DeviceAccessMode.fromValue(accessMode));
                }
                this.inSecurity = true;
                break;
            case SPACE_BAR:
                if (this.keyboardLayout != null) {
                    String spaceType = attrs.getValue("type");
                    String spaceValue= attrs.getValue("value");
                    this.keyboardLayout.setSpaceBarType(KeyboardSpaceType.fromValue(spaceType));
                    this.keyboardLayout.setSpaceBarValue(spaceValue);
                }
                break;
            case STYLE_DECL:
                this.readStyleDecl(attrs);
                break;
            case STYLES:
                String styleType = attrs.getValue("type");
                this.styles = this.getStyleSet(styleType);
                break;
            case STYLE:
                this.readStyle(attrs);
                break;
            case TRAIT:
                String traitKey = attrs.getValue("name");
                String traitValue = attrs.getValue("value");
                if ((traitKey != null) && (traitValue != null)) {
                    // Routes the trait to the open keyboard first, then to the open lexical model,
                    // both written as maps. With neither open, an open writing system gets it
                    // through applyTextProperty, use-system-language sets the writing systems
                    // option, and any other name lands in the general traits.
                    AbstractMap traitSet = this.keyboardLayout;
                    if (traitSet == null) {
                        traitSet = this.lexicalModel;
                        if (traitSet == null) {
                            if (this.writingSystem != null) {
                                this.applyTextProperty(traitKey, traitValue);
                            } else  if (traitKey.equalsIgnoreCase("use-system-language")) {
                                boolean useSystem = Boolean.parseBoolean(traitValue);
                                this.getSettings().getWritingSystems().setUseSystemLanguage(useSystem);
                            }else {
                                this.getSettings().getTraits().putString(traitKey, traitValue);
                            }
                        }
                    }
                    if (traitSet != null) {
                        traitSet.put(traitKey, traitValue);
                    }
                }
                break;
            case URI:
                String uriFormat= attrs.getValue("type");
                // A missing type becomes UriType.NONE. The URI is added even when value is absent.
                UriType uriType = uriFormat != null ? UriType.fromValue(uriFormat) : UriType.NONE;
                String urlPattern = attrs.getValue("value");
                this.getSettings().getDeepLinking().getUris().addUri(urlPattern, uriType);
                break;
            case SIGNING_IDENTITY:
                String identityHash = attrs.getValue("hash");
                if (identityHash != null) {
                    this.config.getResigning().setSigningIdentityHash(identityHash);
                }
                break;
            case WRITING_SYSTEM:
                String writingSystemCode = attrs.getValue("code");
                String type = attrs.getValue("type");
                String writingSystemEnabled = attrs.getValue("enabled");
                // A missing enabled counts as enabled.
                boolean isWritingSystemEnabled = StringHelper.toBoolean(writingSystemEnabled, true);
                this.readWritingSystem(writingSystemCode, type, isWritingSystemEnabled);
                break;
        }
    }

    /**
     * Moves an existing system with this tag, or a new one with the INTERFACE role, to position
     * nextIndex and advances the index. Removing it before inserting keeps the tag from being
     * listed twice. An existing system keeps its previous roles.
     */
    protected WritingSystem addInterfaceWritingSystem(String lang) {
        EnabledOption writingSystems = this.getSettings().getWritingSystems();
        WritingSystem writingSystem = writingSystems.getByTag(lang);
        if (writingSystem == null) {
            writingSystem = new WritingSystem(lang);
            writingSystem.setRole(TextRole.INTERFACE);
        } else {
            writingSystems.remove(writingSystem);
        }
        writingSystems.insertSystem(this.nextIndex, writingSystem);
        this.nextIndex++;
        return writingSystem;
    }

    /**
     * Hook that subclasses may override. In this class the roles are ignored, and outside an
     * interface-languages block it returns null.
     */
    protected WritingSystem addWritingSystem(String lang, EnumSet<TextRole> roles) {
        WritingSystem result = null;
        if (this.interfaceLanguages) {
            result = this.addInterfaceWritingSystem(lang);
        }
        return result;
    }

    /**
     * Hook: the type is ignored here, so every CHANGES element uses the project's single change
     * list.
     */
    protected FilterList createChangeSet(String type) {
        return this.getSettings().getChanges();
    }

    /**
     * Only type main maps to a scheme. Any other type yields null, and its color elements then go
     * to the background branch or are ignored.
     */
    protected ColorScheme getColorSet(String type) {
        ColorScheme result = null;
        if (type.equals("main")) {
            result = this.getSettings().getColorScheme();
        }
        return result;
    }

    /**
     * Routes filename text by parent element in a fixed order: font, about, border-image, expiry,
     * keyboard, then any open image regardless of parent, then lexical-model and video. A keyboard
     * file ending in js is also set as the script. The font's format is the one read by
     * readFilename and may be null.
     */
    protected void textContent(String value) {
        String path = this.getParentElement();
        if (path.equals("font")) {
            if (font != null) {
                this.font.setFilename(value);
                this.font.setFormat(format);
            }
        } else if (path.equals("about")) {
            this.config.getSettingsStore().setText(value);
        } else if ((path.equals("border-image")) && (this.borderImage != null)) {
            this.borderImage.setSource(value);
        }
        else if (path.equals("expiry")) {
            this.getSettings().getAnimationOptions().setHint(value);
        } else if (path.equals("keyboard") && (this.keyboardLayout != null)) {
            keyboardLayout.setFilename(value);
            if (StringHelper.hasExtension(value, "js")) {
                keyboardLayout.setScript(value);
            }
        } else if (this.image != null) {
            value = StringHelper.normalizePath(value);
            this.image.setSource(value);
        } else if (path.equals("lexical-model")) {
            if (this.lexicalModel != null) {
                this.lexicalModel.setFilename(value);
            }
        }else if (path.equals("video")) {
            if (this.video != null) {
                this.video.setFilename(value);
            }
        }
    }

    public AppConfig getConfig() {
        return this.config;
    }

    /**
     * The project settings of config; config must be set before this is called.
     */
    protected AppSettings getSettings() {
        return this.config.getProject();
    }

    /**
     * Inside an image set, each call adds a new segment. Outside one, only foreground and
     * background parents yield an image, the existing primary or secondary viewport, which
     * readImage then edits in place. Any other parent yields null.
     */
    protected ViewportConfig getImage() {
        ViewportConfig image = null;
        if (this.imageSet != null) {
            image = this.imageSet.addSegment();
        } else {
            String path = this.getParentElement();
            if (path.equals("foreground")) {
                image = this.getSettings().getColorSettings().getPrimary();
            } else if (path.equals("background")) {
                image = this.getSettings().getColorSettings().getSecondary();
            }
        }
        return image;
    }

    /**
     * An open menu item's image list takes precedence over type. With neither, the set is null and
     * images fall back to getImage's parent rules.
     */
    protected SegmentList getImageSet(String type) {
        SegmentList collection = null;
        if (this.menuItem != null) {
            collection = this.menuItem.getImages();
        } else if (type != null) {
            collection = this.getImagesByType(type);
        }
        return collection;
    }

    protected AbstractBlockList getDefaultFormat() {
        return null;
    }

    /**
     * Hook: the type is ignored here, so every STYLES element uses the project's style sheet
     * manager.
     */
    protected UiManager getStyleSet(String type) {
        return this.getSettings().getStyleSheetManager();
    }

    protected SegmentList getImagesByType(String type) {
        return this.getSettings().getIconRegistry().findByName(type);
    }

    /**
     * Reuses a style of the same name or adds one, and marks it as not built-in in either case. A
     * null name yields null.
     */
    protected UiPanel createStyle(String name, UiManager styleSet) {
        UiPanel style = null;
        if (name != null) {
            style = styleSet.findOrAddStyle(name);
            style.setBuiltIn(false);
        }
        return style;
    }

    @Override
    public void startDocument() {
            super.startDocument();
            // Only featureNames is renewed per document. Every other field keeps whatever value it
            // last held.
            this.featureNames = new ArrayList<>();
    }

    /**
     * When the language settings contain a custom language but no writing system has that tag, one
     * is created. Two entries are then removed, and the English and French account error messages
     * are replaced by fixed texts through replaceIfContains when they mention internet,
     * capitalised for French.
     */
    protected void applyDefaultTranslations() {
        AppSettings project = this.config.getProject();
        if (project.getLanguageSettings().containsLanguage("custom")) {
            if (!this.getSettings().getWritingSystems().containsTag("custom")) {
                this.getSettings().createLanguage("custom");
            }
        }
        LocalizedStrings languageMapping = project.getLanguageSettings();
        languageMapping.removeLanguage("Language_hin");
        languageMapping.removeLanguage("Looking_For_File_On_Device");
        this.replaceIfContains(languageMapping, "Account_Message_Sign_In_Error", "en", "internet", "Sorry, we were unable to sign you in.");
        this.replaceIfContains(languageMapping, "Account_Message_Sign_In_Error", "fr", "Internet", "Désolé, nous n'avons pas pu vous connecter.");
        this.replaceIfContains(languageMapping, "Account_Message_Sign_Up_Error", "en", "internet", "Sorry, we were unable to sign you up.");
        this.replaceIfContains(languageMapping, "Account_Message_Sign_Up_Error", "fr", "Internet", "Désolé, nous n'avons pas pu vous inscrire.");
        this.replaceIfContains(languageMapping, "Account_Message_Change_Profile_Error", "en", "internet", "Sorry, we were unable to change your profile.");
        this.replaceIfContains(languageMapping, "Account_Message_Change_Profile_Error", "fr", "Internet", "Désolé, nous n'avons pas pu modifier votre profil.");
        this.replaceIfContains(languageMapping, "Account_Message_Delete_Account_Error", "en", "internet", "Sorry, we were unable to delete your account.");
        this.replaceIfContains(languageMapping, "Account_Message_Delete_Account_Error", "fr", "Internet", "Désolé, nous n'avons pas pu supprimer votre compte.");
    }
}
