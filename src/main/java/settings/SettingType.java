package settings;

/**
 * How a setting is edited: by choosing one entry of a list, or with a checkbox.
 */
public enum SettingType {
    LIST,
    CHECKBOX
}
