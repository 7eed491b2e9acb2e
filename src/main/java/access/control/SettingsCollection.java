/*
 * Ordered list of key/value settings with a key index for lookup, plus typed getters and setters.
 * addEntry appends and indexes; findEntry tries the index first and falls back to a scan, so
 * entries added through plain ArrayList methods are still found. Reads on missing keys return
 * defaults (false, 0, empty string or the caller's value), and equals and hashCode ignore order.
 */
package access.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsCollection extends ArrayList<ConfigEntry> {

    // Properties

    private Map indexByKey ;

    // Constructors and Initializers

    public SettingsCollection() {
        super();

        // Must run in the constructor, since addEntry and findEntry use the map without a null
        // check.
        initIndex() ;
    }

    private void initIndex() {
        indexByKey = new HashMap();
    }

    // Methods

    public ConfigEntry addEntry(String key, String value) {
        // Does not look for an existing key: a duplicate adds a second list entry and the index
        // then points at the newer one.
        ConfigEntry entry = new ConfigEntry(key, value) ;
        add(entry) ;
        indexByKey.put(key, entry) ;
        return entry ;
    }
    /**
     * Updates in place when the key exists, so the list position and index entry stay the same.
     */
    public ConfigEntry upsertEntry(String key, String value) {
        ConfigEntry entry = findEntry(key) ;
        if (entry == null) {
            entry = addEntry(key, value) ;
        }
        else {
            entry.setValue(value);
        }
        return entry ;
    }

    public boolean getBoolean(String key) {
        boolean result = false ;
        ConfigEntry entry = findEntry(key) ;
        if (entry != null)
            result = entry.asBoolean() ;
        return result ;
    }
    public int getInt(String key) {
        int result = 0 ;
        ConfigEntry entry = findEntry(key) ;
        if (entry != null)
            result = entry.asInt() ;
        return result ;
    }
    public int getIntOrDefault(String key, int def) {
        int result = def ;
        ConfigEntry entry = findEntry(key) ;
        if (entry != null)
            result = entry.asInt() ;
        return result ;
    }
    public String getString(String key) {
        return getStringOrDefault(key, "") ;
    }
    public String getStringOrDefault(String key, String def) {
        String result = def ;
        ConfigEntry entry = findEntry(key) ;
        if (entry != null)
            result = entry.getValue() ;
        return result ;
    }

    public boolean hasEntry(String key) {
        return (findEntry(key) != null) ;
    }
    public ConfigEntry findEntry(final String key) {
        // An entry present only in the list, for example added with add(), is found by the scan
        // but is not put into the index.
        ConfigEntry result = (ConfigEntry) indexByKey.get(key) ;
        if (result == null) {
            for(ConfigEntry entry : this) {
                if (key.equals(entry.getKey())) {
                    result = entry ;
                    break ;
                }
            }
        }
        return result ;
    }
    public boolean isTrue(String key) {
        return getBoolean(key) ;
    }

    public void putBoolean(String key, boolean value) {
        ConfigEntry entry = findEntry(key) ;
        if (entry != null)
            entry.setBooleanValue(value);
        else
            addEntry(key, value ? "true" : "false") ;
    }
    public void putString(String key, String value) {
        upsertEntry(key, value) ;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false ;

        if (other instanceof SettingsCollection) {
            SettingsCollection that = (SettingsCollection)other ;

            result = that.size() == this.size() ;
            if (result) {
                for(ConfigEntry thisEntry : this) {
                    ConfigEntry thatEntry = that.findEntry(thisEntry.getKey()) ;
                    // Sizes must match and every key here must have an equal value there; a null
                    // value here throws NullPointerException.
                    if (thatEntry == null || !thisEntry.getValue().equals(thatEntry.getValue()))
                        result = false ;
                }
            }
        }

        return result ;
    }

    @Override
    public int hashCode() {
        // Order-free, like equals.
        int hash = 0 ;
        for(ConfigEntry entry : this)
            hash += entry.getKey().hashCode() ^ entry.getValue().hashCode() ;
        return hash ;
    }
}
