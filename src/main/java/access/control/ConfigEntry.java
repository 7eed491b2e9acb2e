/*
 * One key/value setting held as text, with the key fixed at construction and the value readable as
 * a boolean or an int. SettingsCollection creates these and reads them through asBoolean and
 * asInt.
 */
package access.control;

import util.StringHelper;

public class ConfigEntry {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getKey() {
        return key;
    }
    private String key;

    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    private String value;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors & Initializors
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public ConfigEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean asBoolean() {
        // Only "true" ignores case; "1", "on" and "yes" must match exactly, so "Yes" or "ON" read
        // as false. A null value throws NullPointerException.
        return (value.equalsIgnoreCase("true") || value.equals("1") || value.equals("on") || value.equals("yes")) ;
    }

    public void setBooleanValue(boolean value) {
        this.value = value ? "true" : "false";
    }

    public int asInt() {
        // Passes 0 as the default argument to StringHelper.toInt.
        return StringHelper.toInt(value, 0) ;
    }
}
