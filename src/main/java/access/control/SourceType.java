/*
 * Enumerates item source kinds, each with a full name and a one-letter short code; ItemSpecList
 * uses the short code to build generated names.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum  SourceType {
    NONE("none", "n"),
    ASSETS("assets", "a"),
    FOLDER("folder", "f"),
    DOWNLOAD("download", "d"),
    FCBH("fcbh", "h");

    /**
     * Declared before the static block, so the map exists when the block fills it.
     */
    private final static Map lookup = new HashMap();

    static {
        // Both names index the same map, so fromString accepts either "folder" or "f". None of the
        // five full names equals any code, so no entry overwrites another.
        for (SourceType type : EnumSet.allOf(SourceType.class)) {
            lookup.put(type.getFullName(), type);
            lookup.put(type.getShortCode(), type);
        }
    }

    private final String fullName;
    private final String shortCode;

    private SourceType(String fullName, String shortCode) {
        this.fullName = fullName;
        this.shortCode = shortCode;
    }

    public static SourceType fromString(String value) {
        return (value != null ? (SourceType) lookup.get(value) : null);
    }

    public String getShortCode() { return shortCode; }
    public String getFullName() { return fullName; }

}
