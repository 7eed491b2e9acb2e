/*
 * Lists the storage locations and maps their lowercase text form back to a constant. A map built
 * once at class load indexes every constant by its value, so fromValue("assets") gives ASSETS,
 * while null, "Assets" or other text gives null.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StorageLocation {
    DEDICATED("dedicated"),
    CONTAINER("container"),
    ASSETS("assets")
    ;

    public static StorageLocation fromValue(String value) {
        return (value != null ? LOOKUP.get(value) : null) ;
    }
    private final String value ;
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, StorageLocation> LOOKUP = new HashMap() ;

    static {
        for (StorageLocation ct : EnumSet.allOf(StorageLocation.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private StorageLocation(String value) {
        this.value = value ;
    }

}
