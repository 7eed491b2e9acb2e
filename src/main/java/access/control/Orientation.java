/*
 * Names the two orientations and maps their lowercase text back to a constant. fromValue looks the
 * text up in a map filled once at class load, so "portrait" gives PORTRAIT, while null, "Portrait"
 * or any other text gives null.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Orientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape")
    ;

    private final String value ;

    public static Orientation fromValue(String value) {
        return (value != null ? LOOKUP.get(value) : null) ;
    }
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, Orientation> LOOKUP = new HashMap() ;

    static {
        for (Orientation ct : EnumSet.allOf(Orientation.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private Orientation(String value) {
        this.value = value ;
    }

}
