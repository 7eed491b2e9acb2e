/*
 * Names the four app builder kinds, each with a short key and a display label, and looks a kind up
 * by either string.
 */
package app.builder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AppBuilderType {
    /** Scripture app builder */
    SAB("SAB", "Scripture App Builder"),
    /** Reading app builder */
    RAB("RAB", "Reading App Builder"),
    /** Dictionary app builder */
    DAB("DAB", "Dictionary App Builder"),
    /** Keyboard app builder */
    KAB("KAB", "Keyboard App Builder");

    private final String key;
    private final String label;

    AppBuilderType(String key, String label) {
        this.key = key;
        this.label = label;
    }

    private static final Map LOOKUP = new HashMap();
    static {
        for (AppBuilderType t : EnumSet.allOf(AppBuilderType.class)) {
            // Both strings go into one map, so fromKey("RAB") and fromKey("Reading App Builder")
            // both return RAB, while an unknown string or null gives null.
            LOOKUP.put(t.getKey(), t);
            LOOKUP.put(t.getLabel(), t);
        }
    }

    public static AppBuilderType fromKey(String key) {
        return key != null ? (AppBuilderType) LOOKUP.get(key) : null;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
