package app.styles;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The kind of content a style panel applies to.
 */
public enum ComponentType {
    TEXT("text");

    private final String value;
    private static final Map<String, ComponentType> lookup = new HashMap<>();

    static {
        for (ComponentType type : EnumSet.allOf(ComponentType.class))
            lookup.put(type.getValue(), type);
    }

    private ComponentType(String value) {
        this.value = value;
    }

    /**
     * Returns null for a null or unknown value.
     */
    public static ComponentType fromValue(String value) {
        return (value != null ? lookup.get(value) : null);
    }

    public String getValue() {
        return value;
    }
}
