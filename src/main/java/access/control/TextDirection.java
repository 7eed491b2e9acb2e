/*
 * Names the two text directions by code and turns a code string into a direction that is never
 * null.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextDirection {
    LEFT_TO_RIGHT("LTR"),
    RIGHT_TO_LEFT("RTL"),
    ;

    private String code ;

    public final String getCode() {
        return this.code ;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, TextDirection> LOOKUP = new HashMap() ;

    static {
        for (TextDirection dir : EnumSet.allOf(TextDirection.class))
            LOOKUP.put(dir.getCode(), dir) ;
    }

    private TextDirection(String code) {
        this.code = code ;
    }

    /**
     * Exact codes come from the map; another casing of "rtl", such as "Rtl", gives RIGHT_TO_LEFT,
     * and null or any other text, such as "ltr", falls back to LEFT_TO_RIGHT.
     */
    public static TextDirection fromCode(String value) {
        TextDirection result = null ;

        if (value != null) {
            result = LOOKUP.get(value);
        }
        if (result == null) {
            if (value != null && value.equalsIgnoreCase("rtl"))
                result = RIGHT_TO_LEFT;
            else
                result = LEFT_TO_RIGHT;
        }

        return result ;
    }

    public boolean isRightToLeft() {
        // True only for RIGHT_TO_LEFT, whose code is "RTL".
        return this.code.equals("RTL");
    }
}
