/*
 * Enumerates the four sides and four corners of an area, each with a hyphenated string such as
 * "top-left". fromValue maps a string back to its constant through a map filled when the class
 * loads.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Edge {
    TOP("top"),
    LEFT("left"),
    RIGHT("right"),
    BOTTOM("bottom"),
    TOP_LEFT("top-left"),
    BOTTOM_LEFT("bottom-left"),
    TOP_RIGHT("top-right"),
    BOTTOM_RIGHT("bottom-right");

    private String value;
    private static final Map lookup = new HashMap();

    static {
        for (Edge edge : EnumSet.allOf(Edge.class))
            lookup.put(edge.getValue(), edge);
    }

    private Edge(String s) {
        value = s;
    }

    public static Edge fromValue(String value) {
        // Only exact, case-sensitive strings match; "Top" or null gives null.
        return (value != null ? (Edge) lookup.get(value) : null);
    }

    public String getValue() {
        return value;
    }

}
