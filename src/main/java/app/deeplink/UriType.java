/*
 * Names the ways a deep-link URI pattern is matched, each with its text form, and finds a constant
 * from that text through a map filled once when the class loads.
 */
package app.deeplink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum UriType {
    NONE("none"),
    PATH("path"),
    PATH_PREFIX("path-prefix"),
    PATH_PATTERN("path-pattern")
    ;

    private final String value ;

    /**
     * Exact, case-sensitive match. Null or any other string returns null.
     */
    public static UriType fromValue(String value) {
        return (value != null ? LOOKUP.get(value) : null) ;
    }
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, UriType> LOOKUP = new HashMap() ;

    static {
        // Runs after the constants exist, so every one is mapped, e.g. "path-prefix" to
        // PATH_PREFIX.
        for (UriType ct : EnumSet.allOf(UriType.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private UriType(String value) {
        this.value = value ;
    }

}
