package settings;

/**
 * One entry of the settings screen. Title, category and entries are string ids to be translated.
 * A LIST setting offers its entries and stores the entry value at the same index; a CHECKBOX
 * setting stores a boolean.
 */
public class Setting {

    private final SettingType type;
    private String key;
    private String title;
    private String category;
    private String defaultValue;
    private boolean defaultChecked;
    private String[] entries;
    private String[] entryValues;

    public Setting(SettingType type) {
        this.type = type;
    }

    public SettingType getType() {
        return type;
    }

    /**
     * The preference key the value is stored under, e.g. "keep-screen-on".
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    /**
     * The labels shown for a LIST setting, parallel to getEntryValues().
     */
    public String[] getEntries() {
        return entries;
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }

    public String[] getEntryValues() {
        return entryValues;
    }

    public void setEntryValues(String[] entryValues) {
        this.entryValues = entryValues;
    }
}
