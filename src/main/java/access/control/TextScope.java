/*
 * Enumerates three text scopes, all, asset and none, each with a lowercase string. fromValue
 * returns the matching constant, or null when the string is null or is not one of those three.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextScope {
    ALL("all"),
    ASSET("asset"),
    NONE("none");

    private String value;
    private static final Map lookup = new HashMap();

    static {
        for (TextScope scope : EnumSet.allOf(TextScope.class))
            lookup.put(scope.getValue(), scope);
    }

    private TextScope(String s) {
        value = s;
    }

    public static TextScope fromValue(String value) {
        return (value != null ? (TextScope) lookup.get(value) : null);
    }

    public String getValue() {
        return value;
    }

}
