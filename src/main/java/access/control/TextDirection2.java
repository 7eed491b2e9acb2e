package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each direction to its string value.
 */
public enum TextDirection2 {
    LEFT_TO_RIGHT("ltr"),
    RIGHT_TO_LEFT("rtl"),
    FROM_INTERFACE_LANGUAGE("interface-language"),
    FROM_TEXT("text");

    private String value;
    private static final Map lookup = new HashMap();

    static {
        for (TextDirection2 direction : EnumSet.allOf(TextDirection2.class))
            lookup.put(direction.getValue(), direction);
    }

    private TextDirection2(String s) {
        value = s;
    }

    /**
     * Returns null for a null or unknown value, so callers must choose their own default.
     */
    public static TextDirection2 fromValue(String value) {
        return (value != null ? (TextDirection2) lookup.get(value) : null);
    }

    public String getValue() {
        return value;
    }

}
