package app.keyboard;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * What the space bar of a keyboard shows. CUSTOM shows the space-bar value.
 */
public enum KeyboardSpaceType {
    LANGUAGE("language"),
    KEYBOARD("keyboard"),
    LANGUAGE_KEYBOARD("language-keyboard"),
    BLANK("blank"),
    CUSTOM("custom")
    ;

    private final String value ;

    /**
     * Exact, case-sensitive match. Null or any other string returns null.
     */
    public static KeyboardSpaceType fromValue(String value) {
        return (value != null ? LOOKUP.get(value) : null) ;
    }
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, KeyboardSpaceType> LOOKUP = new HashMap() ;

    static {
        for (KeyboardSpaceType ct : EnumSet.allOf(KeyboardSpaceType.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private KeyboardSpaceType(String value) {
        this.value = value ;
    }

}
