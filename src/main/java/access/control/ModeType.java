/*
 * Enumerates two modes, manual and service, each with a lowercase string. fromValue looks a string
 * up in a map filled when the class loads and returns null for null or unmatched input.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ModeType {
    MANUAL("manual"),
    SERVICE("service");

    private String value;
    private static final Map lookup = new HashMap();

    static {
        for (ModeType type : EnumSet.allOf(ModeType.class))
            lookup.put(type.getValue(), type);
    }

    private ModeType(String s) {
        value = s;
    }

    public static ModeType fromValue(String value) {
        return (value != null ? (ModeType) lookup.get(value) : null);
    }

    public String getValue() {
        return value;
    }

}
