/*
 * Lists the install location values and maps their text form back to a constant. The static block
 * indexes every constant by its value string, so fromValue("preferExternal") gives
 * PREFER_EXTERNAL, while null or any other text, including a different case, gives null.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum InstallLocation {
    AUTO("auto"),
    PREFER_EXTERNAL("preferExternal"),
    INTERNAL_ONLY("internalOnly")
    ;

    public static InstallLocation fromValue(String value) {
        return (value != null ? LOOKUP.get(value) : null) ;
    }
    private final String value ;
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, InstallLocation> LOOKUP = new HashMap() ;

    static {
        for (InstallLocation ct : EnumSet.allOf(InstallLocation.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private InstallLocation(String value) {
        this.value = value ;
    }

}
