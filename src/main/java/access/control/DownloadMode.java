/*
 * Enumerates three download modes, each carrying a lowercase string that getValue returns. A
 * static block indexes the constants by that string when the class loads.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DownloadMode {
    NONE("none"),
    DOWNLOAD("download"),
    STREAM("stream");

    private final String value;
    private static final Map lookup = new HashMap();

    static {
        for (DownloadMode mode : EnumSet.allOf(DownloadMode.class))
            lookup.put(mode.getValue(), mode);
    }

    private DownloadMode(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }

}
