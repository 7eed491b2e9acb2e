/*
 * HashMap that stores every preference as a string and converts it on read, falling back to a
 * default the caller supplies.
 */
package access.control;

import java.util.HashMap;
import util.StringHelper;

public class PreferenceMap extends HashMap {

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = (String) this.get(key);
        // Only the exact string "true" reads as true, so a stored "TRUE" or "yes" reads as false,
        // not as the default.
        return StringHelper.isNotEmpty(value) ? (value.equals("true")) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = (String) this.get(key);
        // A stored value that is not a number, such as "abc", makes Integer.parseInt throw
        // NumberFormatException instead of returning the default.
        return StringHelper.isNotEmpty(value) ? Integer.parseInt(value) : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        String value = (String) this.get(key);
        // Unlike the other getters, an empty string is returned as it is; only null falls back to
        // the default.
        return value != null ? value : defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        this.put(key, StringHelper.booleanToString(value));
    }

    public void putInt(String key, int value) {
        this.put(key, (Integer.toString(value)));
    }

    public void putString(String key, String value) {
        this.put(key, value);
    }

}
