/*
 * Lists the resizing modes and maps their text form back to a constant through a map filled once
 * at class load.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ResizingMode {
    DEFAULT("default"),
    CUSTOM_RESIZING("custom"),
    PREVENT_RESIZING("prevent")
    ;

    public static ResizingMode fromValue(String value) {
        // Null input gives DEFAULT, but non-null text that matches no value, such as "Custom",
        // gives null rather than DEFAULT.
        return (value != null) ? LOOKUP.get(value) : DEFAULT ;
    }
    private final String value ;
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, ResizingMode> LOOKUP = new HashMap() ;

    static {
        for (ResizingMode ct : EnumSet.allOf(ResizingMode.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private ResizingMode(String value) {
        this.value = value ;
    }

}
