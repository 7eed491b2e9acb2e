/*
 * Enumerates layout directions: two explicit ones, left-to-right and right-to-left, and two that
 * take the direction from the interface language or from the text. Each has a short string, and
 * fromValue returns the matching constant, or null for a null or unknown string.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LayoutDirection {
    LEFT_TO_RIGHT("ltr"),
    RIGHT_TO_LEFT("rtl"),
    FROM_INTERFACE_LANGUAGE("interface-language"),
    FROM_TEXT("text");

    private String value;
    private static final Map lookup = new HashMap();

    static {
        for (LayoutDirection direction : EnumSet.allOf(LayoutDirection.class))
            lookup.put(direction.getValue(), direction);
    }

    private LayoutDirection(String s) {
        value = s;
    }

    public static LayoutDirection fromValue(String value) {
        return (value != null ? (LayoutDirection) lookup.get(value) : null);
    }

    public String getValue() {
        return value;
    }

}
