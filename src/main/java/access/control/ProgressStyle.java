/*
 * Enumerates three progress styles, none, determinate and indeterminate, each with a lowercase
 * string. A static block records each constant in a map keyed by that string when the class loads.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum  ProgressStyle {
    NONE("none"),
    DETERMINATE("determinate"),
    INDETERMINATE("indeterminate");

    private final String value;
    private static final Map lookup = new HashMap();

    static {
        for (ProgressStyle style : EnumSet.allOf(ProgressStyle.class))
            lookup.put(style.getValue(), style);
    }

    private ProgressStyle(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }

}
