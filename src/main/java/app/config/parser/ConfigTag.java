/*
 * Maps an app definition's element names to constants, so a handler can switch on a tag instead of
 * comparing strings. A static block fills the name map once, from every constant with a non-null
 * name. UNKNOWN has a null name and stays out of the map; fromName falls back to it whenever the
 * map has no match.
 */
package app.config.parser;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The elements of an app definition that AppConfigHandler handles by name. Every other element
 * name gives UNKNOWN.
 */
public enum ConfigTag {
    /**
     * Each name must be unique. The static block walks the constants in declaration order, so a
     * repeated name would map only to the later constant.
     */
    ABOUT("about"),
    ACCESS_METHODS("access-methods"),
    ANALYTICS("analytics"),
    ANALYTICS_PARAMETER("analytics-parameter"),
    ANALYTICS_PROVIDER("analytics-provider"),
    ANDROID_BUILD_VERSION("android-build-version"),
    ANDROID_SDK("android-sdk"),
    APK_FILENAME("apk-filename"),
    APP_DEFINITION("app-definition"),
    APP_NAME("app-name"),
    APP_TITLE("app-title"),
    AUDIO_SOURCE("audio-source"),
    BORDER_IMAGE("border-image"),
    BORDER_IMAGES("border-images"),
    BRANCH("branch"),
    CHANGE("change"),
    CHANGES("changes"),
    COLOR("color"),
    COLORS("colors"),
    COLOR_MAPPING("color-mapping"),
    COLOR_SCHEME("color-scheme"),
    COLOR_THEME("color-theme"),
    COMPRESSION("compression"),
    CSS("css"),
    DEAFBLIND("deafblind"),
    DEEP_LINKING("deep-linking"),
    DEPLOYMENT("deployment"),
    DESCRIPTION("description"),
    DEVICE("device"),
    EXPIRY("expiry"),
    EXPIRY_DATE("expiry-date"),
    EXPIRY_DAYS("expiry-days"),
    FEATURE("feature"),
    FEATURES("features"),
    FILENAME("filename"),
    FONT("font"),
    FOREGROUND("foreground"),
    FORM("form"),
    GOOGLE_PLAY("google-play"),
    IMAGE("image"),
    IMAGES("images"),
    INSTALL_LOCATION("install-location"),
    INTERFACE_LANGUAGES("interface-languages"),
    IPA_FILENAME("ipa-filename"),
    IPA_VERSION("ipa-version"),
    ITEM("item"),
    KEYBOARD("keyboard"),
    LEXICAL_MODEL("lexical-model"),
    LINK("link"),
    LINK_ID("link-id"),
    LIST_ITEM("list-item"),
    MENU_ITEM("menu-item"),
    MENU_ITEMS("menu-items"),
    META("meta"),
    MULTIPLE_APKS("multiple-apks"),
    NAME("name"),
    PIPELINE("pipeline"),
    PLACEMENT("placement"),
    PUBLISHING("publishing"),
    PWA_MANIFEST("pwa-manifest"),
    PWA_REPOSITORY("pwa-repository"),
    PWA_TEXT("pwa-text"),
    REPOSITORY("repository"),
    SCRIPTURE("scripture"),
    SCRIPTURE_EARTH("scripture-earth"),
    SECURITY("security"),
    SIGNING_IDENTITY("signing-identity"),
    SPACE_BAR("space-bar"),
    STYLE("style"),
    STYLES("styles"),
    STYLE_DECL("style-decl"),
    SUBTITLE("subtitle"),
    SUMMARY("summary"),
    SYNC_OPTIONS("sync-options"),
    THUMBNAIL("thumbnail"),
    TITLE("title"),
    TRAIT("trait"),
    TRANSLATION("translation"),
    TRANSLATION_MAPPING("translation-mapping"),
    TRANSLATION_MAPPINGS("translation-mappings"),
    URI("uri"),
    // The url of the pwa settings. A plain "url" element is left to the default branch of
    // AppConfigHandler.onEndTag, which reads it inside publishing.
    URL("pwa-url"),
    USER_DETAIL("user-detail"),
    VERSION("version"),
    VIDEO("video"),
    VIEWER("viewer"),
    WRITING_SYSTEM("writing-system"),
    /**
     * The fallback constant. Its null name keeps it out of LOOKUP, so no element name maps to it
     * through the map.
     */
    UNKNOWN(null);

    private final String elementName;
    /**
     * Static fields are initialised after the constants, so LOOKUP is still null while the
     * constructors run. This is why it is filled in the static block below and not in the
     * constructor.
     */
    private static final Map<String, ConfigTag> LOOKUP = new HashMap<>();

    static {
        for (ConfigTag tag : EnumSet.allOf(ConfigTag.class)) {
            // Only UNKNOWN has a null name, so this check keeps the map to real element names.
            if (tag.elementName != null) {
                LOOKUP.put(tag.elementName, tag);
            }
        }
    }

    ConfigTag(String elementName) {
        this.elementName = elementName;
    }

    /**
     * Exact, case-sensitive lookup. Null and unknown names give UNKNOWN, never null.
     */
    public static ConfigTag fromName(String name) {
        // For example, "menu-item" gives MENU_ITEM, while "Menu-Item" and a plain "url" both give
        // UNKNOWN.
        ConfigTag tag = (name != null) ? LOOKUP.get(name) : null;
        return (tag != null) ? tag : UNKNOWN;
    }
}
