/*
 * Maps each corner to the string it is written as and back. The static block fills LOOKUP from
 * every constant when the class loads, so fromValue("bottom-right") returns BOTTOM_RIGHT while
 * "Top-Left" returns null.
 */
package app.video;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The corner where a placement goes.
 */
public enum ViewportPosition {
    TOP_LEFT("top-left"),
    TOP_RIGHT("top-right"),
    BOTTOM_LEFT("bottom-left"),
    BOTTOM_RIGHT("bottom-right")
    ;

    private final String value ;

    /**
     * Exact, case-sensitive match. Null or any other string returns null.
     */
    public static ViewportPosition fromValue(String value) {
        return (value != null ? LOOKUP.get(value) : null) ;
    }
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, ViewportPosition> LOOKUP = new HashMap() ;

    static {
        // Runs after the constants are built, so each getValue is already set here.
        for (ViewportPosition ct : EnumSet.allOf(ViewportPosition.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private ViewportPosition(String value) {
        this.value = value ;
    }

}
