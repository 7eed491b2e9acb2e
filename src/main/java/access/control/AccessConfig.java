/*
 * Holds the app's access-control state: the device access mode, the device ID, the entered and
 * generated access codes, the PIN, the registration ID, the settings, and the UI and notification
 * helpers. The constructor creates the helpers, seeds default settings and then makes the UI
 * panels match the cssRules table for the current mode. Every call to setDeviceMode runs that
 * match again, so the panels that exist always follow the mode last set. The generated code is a
 * four-digit random number drawn on first request and cached until it is replaced. The storage
 * location is read from settings and falls back to APP_SPECIFIC.
 */
package access.control;

import ui.UiManager;
import ui.UiPanel;
import events.EventNotifier;
import util.StringHelper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

//Access Control: Central data store for app to control access
//---------------------------------------------------------------------------------------------------

public class AccessConfig {
  /**
   * Each row is {mode code, panel selector, description, CSS declarations}. A "C" in the mode code
   * makes the row apply in CODE_REQUIRED mode, an "R" makes it apply in REGISTER mode, and "-"
   * only fills the slot. So "CR" rows exist in both modes, "C-" rows only in CODE_REQUIRED mode
   * and "-R" rows only in REGISTER mode. In any other mode no row matches.
   */
  private static final String[][] cssRules = new String[][] {
    { "C-", "body.user-access", "Body for User Access",
      "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
    { "CR", "body.user-add", "Body for Add User",
      "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
    { "-R", "body.user-registered", "Body for User Registered",
      "font-family: sans-serif; margin-left: 5%; margin-right: 5%;" },
    { "C-", "body.user-list", "Body for Users List",
      "font-family: sans-serif;" },

    { "CR", "div.image-block", "Image block",
      "text-align: center;" },
    { "CR", "img.top-image", "Top image",
      "margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;" },
    { "CR", "div.title", "Title",
      "padding-top: 0.4em; padding-bottom: 0.9em; font-size: 120%; font-weight: bold; " +
          "text-align: center;" },
    { "CR", "div.message-top", "Message (top)",
      "padding-top: 0.0em; padding-bottom: 0.0em;" },
    { "CR", "div.message-bottom", "Message (bottom)",
      "padding-top: 0.9em; padding-bottom: 0.2em;" },
    { "CR", "div.text-line", "Line with text",
      "padding-top: 0.4em;" },
    { "CR", "div.blank-line", "Blank line",
      "padding-top: 0;" },
    { "C-", "span.device-id", "Device ID",
      "font-size: 120%; font-weight: bold;" },
    { "C-", "span.access-code", "Access Code",
      "font-size: 130%; font-weight: bold;" },

    { "CR", "div.input-form", "Input Form",
      "padding-top: 0; padding-bottom: 20em;" },
    { "CR", "div.user-detail-title", "User Detail Title",
      "font-weight: bold; padding-top: 1em; padding-bottom: 0.2em;" },
    { "CR", "div.user-detail-description", "User Detail Description",
      "padding-top: 0em; padding-bottom: 0.3em; font-size: 90%;" },
    { "CR", "input.user-detail-input", "User Detail Input",
      "width: 100%; " +
      "padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; " +
      "font-size: 120%; " +
      "border:none; border-bottom: 2px solid #D0D0D0;" },
    { "CR", "input.user-detail-input:focus", "User Detail Input Focus",
      "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
    { "CR", "select.user-detail-list", "User Detail List",
      "width: 100%; " +
      "padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; " +
      "font-size: 120%; " +
      "border:none; border-bottom: 2px solid #D0D0D0;" },
    { "CR", "select.user-detail-list:focus", "User Detail List Focus",
      "outline: none; border-bottom: 2px solid #404040; background-color: white;" },

    { "CR", "span.input-field", "Input Field Span",
      "display: block; " +
      "overflow: hidden;" },
    { "C-", "#input-device-id", "Device ID Input",
      "width: 90%; " +
      "padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; " +
      "font-size: 120%; " +
      "border:none; border-bottom: 2px solid #D0D0D0;" },
    { "C-", "#input-device-id:focus", "Device ID Input Focus",
      "outline: none; border-bottom: 2px solid #404040; background-color: white;" },
    { "C-", "#input-access-code", "Access Code Input",
      "width: 90%; " +
      "margin-top: 0.3em; " +
      "font-size: 140%; " +
      "padding-left: 0.5em; padding-right: 0.5em; " +
      "border:none; border-bottom: 2px solid #D0D0D0;" },
    { "C-", "#input-access-code:focus", "Access Code Input Focus",
      "outline: none; border-bottom: 2px solid #404040; background-color: white;" },

    { "-R", "div.button-block-center", "Button block (center)",
      "margin-top: 1em; text-align: center;" },
    { "CR", "#submit-button", "Submit button",
      "margin-top: 1.2em; " +
      "margin-left: 0.3em; " +
      "color: #fff; " +
      "background-color: PrimaryColor; " +
      "height: 36px; " +
      "line-height: 36px; " +
      "text-align: center; " +
      "vertical-align: middle; " +
      "letter-spacing: .5px; " +
      "border: none; " +
      "border-radius: 2px; " +
      "text-transform: uppercase;" },
    { "CR", "#submit-button:focus", "Submit button (focused)",
      "outline: 0;" },
    { "-R", "#skip-button", "Skip button",
      "margin-top: 1.2em; " +
      "margin-left: 0.3em; " +
      "color: #000; " +
      "background-color: #eee; " +
      "height: 36px; " +
      "line-height: 36px; " +
      "text-align: center; " +
      "vertical-align: middle; " +
      "letter-spacing: .5px; " +
      "border: none; " +
      "border-radius: 2px; " +
      "text-transform: uppercase;" },
    { "-R", "#skip-button:focus", "Skip button (focused)",
      "outline: 0;" },
    { "-R", "#start-button", "Start button",
      "margin-top: 2em; " +
      "color: #fff; " +
      "background-color: PrimaryColor; " +
      "height: 36px; " +
      "line-height: 36px; " +
      "text-align: center; " +
      "vertical-align: middle; " +
      "letter-spacing: .5px; " +
      "border: none; " +
      "border-radius: 2px; " +
      "text-transform: uppercase;" },
// width=90%
    { "CR", ".button1", "Button (one on line)",
      "width: 90%;" },
    { "-R", ".button2", "Button (two on line)",
      "width: 45%;" },

    { "C-", "div.user-block", "Users List Block",
      "background-color: AnnotationItemBackgroundColor; " +
      "box-shadow: 0 1px 2px rgba(0,0,0,0.2); " +
      "border-radius: 2px; " +
      "border-bottom: 1px hidden #fff; " +
      "margin: 0 0 10px 0; " +
      "padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px" },
    { "C-", "div.user-date", "Users List Date",
      "width: 100%; " +
      "text-align: right; " +
      "font-weight:normal; " +
      "font-size: 90%; " +
      "color: gray; " +
      "margin-top: 0.5em; padding-right: 12px;" },
    { "C-", "div.app-version", "App Version",
      "text-align: center; " +
      "font-weight:normal; " +
      "font-size: 90%; " +
      "color: gray; " +
      "margin-top: 2em;" },

  };

  /**
   * Starts as ANY_DEVICE. Change it through setDeviceMode so the panels are rebuilt to match.
   */
  private DeviceAccessMode deviceMode;
  private ResourceList userStore;
  private String deviceId;
  private String accessCode;
  private SettingsCollection settings;
  private LocalizedStrings registry;
  private UiManager uiManager;
  private EventNotifier notifier;
  /**
   * Cache filled by getGeneratedCode and replaced by setGeneratedCode.
   */
  private String generatedCode;
  private String registrationId;
  private String pin;
  /**
   * addItem appends to this list in call order and keeps duplicates.
   */
  private final List<String> items = new ArrayList<>();
  /**
   * One static generator is shared by every instance for all generated codes.
   */
  private static final SecureRandom codeRandom = new SecureRandom();

//===================================================================================================
// Constructor

  public AccessConfig() {
     // This must run first. Until it does, settings and uiManager are null, so the addEntry calls
     // and applyCssRules below would throw NullPointerException.
     initFields();
     // The length is stored as the text "8" and read back as an int by getAccessCodeLength.
     settings.addEntry("access-code-length", Integer.toString(8));
     settings.addEntry("access-code-algorithm", "C");
     settings.putBoolean("require-internet", false);
     // Starts empty and is returned unchanged by getCalcCode until some caller changes the entry.
     settings.addEntry("calc-code", "");
     // With the default ANY_DEVICE mode, containsModeCode is false for every row, so this first
     // pass creates no panels and only removes matching panels that already exist.
     applyCssRules();
  }

  private void initFields() {
     deviceMode = DeviceAccessMode.ANY_DEVICE;
     userStore = new ResourceList();
     settings = new SettingsCollection();
     registry = new LocalizedStrings();
     uiManager = new UiManager();
     notifier = new EventNotifier();
  }

  /**
   * Maps the current mode to one letter and tests whether the row's mode code contains it. For
   * example, in REGISTER mode the target is "R", so "-R" and "CR" match but "C-" does not. Every
   * mode other than REGISTER and CODE_REQUIRED returns false without looking at modeCode. A null
   * mode makes the switch throw NullPointerException.
   */
  private boolean containsModeCode(String modeCode) {
     String targetCode;
     switch (getDeviceMode()) {
       case REGISTER:
          targetCode = "R";
          break;
       case CODE_REQUIRED:
          targetCode = "C";
          break;
       default:
          return false;
     }
     return modeCode.contains(targetCode);
  }

//---------------------------------------------------------------------------------------------------
// Apply CSS rules to UI panels according to device access mode

  public void applyCssRules() {
     // Rows are handled in table order, and each row either ensures its panel exists or removes
     // it.
     for (String[] values : AccessConfig.cssRules) {
        String modeCode = values[0];
        String panelName = values[1];
        String panelDescription = values[2];
        String stylesStr = values[3];

        // A row with an empty selector adds its description as a UI message instead of a panel.
        if (StringHelper.isNotEmpty(panelName)) {
           UiPanel panel = getUiManager().getPanel(panelName);
           if (containsModeCode(modeCode)) {
              // A panel is created only when it is missing. A panel that already exists keeps the
              // styles it was created with, even if the row's CSS text differs.
              if (panel == null) {
                 getUiManager()
                    .createPanel(panelName, panelDescription, stylesStr, "")
                    .setVisible(true);
              }
           }
           else {
              // A row that does not match the mode removes its panel if one exists. This is how
              // switching modes drops the panels of the previous mode.
              if (panel != null) {
                 getUiManager().removePanel(panel);
              }
           }
        }
        else {
           getUiManager().addMessage(panelDescription);
        }
     }
  }

//===================================================================================================

  public int getAccessCodeLength() {
     // Reads the text seeded in the constructor as an int, which is 8 unless the entry was changed
     // later.
     return settings.getInt("access-code-length");
  }

  public String getCalcCode() {
     return getSettings().getString("calc-code");
  }

//---------------------------------------------------------------------------------------------------

  public ResourceList getUserStore() {
     return userStore;
  }

//---------------------------------------------------------------------------------------------------
  public SettingsCollection getSettings() {
     return settings;
  }

//---------------------------------------------------------------------------------------------------

  public String getDeviceId() {
     return deviceId;
  }

//---------------------------------------------------------------------------------------------------

  public String getAccessCode() {
     return accessCode;
  }

//---------------------------------------------------------------------------------------------------

  public LocalizedStrings getRegistry() {
     return registry;
  }

//---------------------------------------------------------------------------------------------------

  public DeviceAccessMode getDeviceMode() {
     return deviceMode;
  }
  
//---------------------------------------------------------------------------------------------------

  public String getGeneratedCode() {
     // Draws and caches a new code only when hasGeneratedCode is false. Later calls return the
     // same value until setGeneratedCode replaces it.
     if (!hasGeneratedCode()) {
        generatedCode = generateRandomCode();
     }
     return generatedCode;
  }

  public String getRegistrationId() {
     return registrationId;
  }

//---------------------------------------------------------------------------------------------------

  public String generateRandomCode() {
     // nextInt(9000) gives 0 to 8999, and adding 1000 gives 1000 to 9999, so the result always has
     // exactly four digits. For example, a draw of 0 gives "1000" and a draw of 8999 gives "9999".
     return String.valueOf(codeRandom.nextInt(9000) + 1000);
  }

//---------------------------------------------------------------------------------------------------

  public UiManager getUiManager() {
     return uiManager;
  }

//---------------------------------------------------------------------------------------------------

  public EventNotifier getNotifier() {
     return notifier;
  }

//---------------------------------------------------------------------------------------------------

  public DatabaseLocation getStorageLocation() {
     // This local variable shadows the settings field and refers to the same object.
     SettingsCollection settings = getSettings();
     DatabaseLocation defaultLocation = DatabaseLocation.APP_SPECIFIC;
     // When the path entry is absent, the default's text "app-specific" is used.
     String locString = settings.getStringOrDefault("users-database-path",
        defaultLocation.getValue());

     // An unknown or mismatched value makes fromValue return null, so the method falls back to
     // APP_SPECIFIC. For example, "top-level" gives TOP_LEVEL and "other" gives APP_SPECIFIC.
     DatabaseLocation location = DatabaseLocation.fromValue(locString);
     return location != null ? location : defaultLocation;
  }

//===================================================================================================

  public boolean hasDeviceId() {
     return StringHelper.isNotEmpty(deviceId);
  }

//---------------------------------------------------------------------------------------------------

  public boolean hasGeneratedCode() {
     return StringHelper.isNotEmpty(generatedCode);
  }

//---------------------------------------------------------------------------------------------------

  public boolean requiresAccessCode() {
     boolean result = false;
     // True only for RESTRICTED_DEVICES and CODE_REQUIRED. RESTRICTED_DEVICES still matches no
     // cssRules row in containsModeCode, so it needs a code without showing the "C" panels.
     switch (deviceMode) {
        case RESTRICTED_DEVICES:
        case CODE_REQUIRED:
           result = true;
           break;
        default:
           break;
     }
     return result;
  }

//===================================================================================================

  public void setDeviceId(String deviceId) {
     this.deviceId = deviceId;
  }

//---------------------------------------------------------------------------------------------------

  public void setAccessCode(String code) {
     this.accessCode = code;
  }

//---------------------------------------------------------------------------------------------------

  public void setDeviceMode(DeviceAccessMode mode) {
     this.deviceMode = mode;
     // Rebuilds the panels for the new mode. For example, switching from CODE_REQUIRED to REGISTER
     // removes the "C-" panels, keeps the "CR" ones and creates the "-R" ones. The mode must not
     // be null, because containsModeCode switches on it.
     applyCssRules();
  }

//---------------------------------------------------------------------------------------------------

  public void setGeneratedCode(String code) {
     this.generatedCode = code;
  }

//---------------------------------------------------------------------------------------------------

  public void setRegistrationId(String id) {
     this.registrationId = id;
  }

//---------------------------------------------------------------------------------------------------

  public String getPin() {
     return pin;
  }

//---------------------------------------------------------------------------------------------------

  public void setPin(String pin) {
     this.pin = pin;
  }

//---------------------------------------------------------------------------------------------------

  public void addItem(String item) {
     items.add(item);
  }

//===================================================================================================
}
