/*
 * Holds one module's settings together with a module name and API key, and answers yes/no
 * questions by reading boolean settings. hasFirebaseModule is true when any of five named settings
 * reads as true through SettingsCollection.isTrue.
 */
package access.control;

public class ModuleConfig {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public SettingsCollection getSettings() {
        return settings;
    }
    /**
     * Created once and never replaced, so callers fill it through getSettings.
     */
    private final SettingsCollection settings = new SettingsCollection() ;

    public void setModuleName(String value) {
        this.moduleName = value;
    }
    private String moduleName ;

    public void setApiKey(String value) {
        this.apiKey = value;
    }
    private String apiKey ;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static final Integer MIN_SDK_VERSION = 19 ;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean isSettingTrue(String key) {
        // A missing key gives false, as does any value asBoolean rejects, such as "Yes".
        return settings.isTrue(key) ;
    }
    @SuppressWarnings("unused")
    public boolean hasFirebaseModule() {
        // Stops at the first setting that reads true.
        return isSettingTrue("firebase-analytics") ||
                isSettingTrue("firebase-crashlytics") ||
                isSettingTrue("firebase-database") ||
                isSettingTrue("firebase-messaging") ||
                isSettingTrue("firebase-in-app-messaging");
    }
}
