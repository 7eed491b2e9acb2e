/*
 * Lists the zoom modes and maps their text form back to a constant through a map filled once at
 * class load.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ZoomMode {
    DEFAULT("default"),
    ALLOW_ZOOM("allow"),
    PREVENT_ZOOM("prevent")
    ;

    public static ZoomMode fromValue(String value) {
        // Null gives DEFAULT, yet unknown text such as "Allow" gives null.
        return (value != null) ? LOOKUP.get(value) : DEFAULT ;
    }

    private final String value ;
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, ZoomMode> LOOKUP = new HashMap() ;

    static {
        for (ZoomMode ct : EnumSet.allOf(ZoomMode.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private ZoomMode(String value) {
        this.value = value ;
    }

}
