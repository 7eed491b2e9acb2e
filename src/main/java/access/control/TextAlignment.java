/*
 * Lists the text alignments with a lowercase text value for each. A private map from each value to
 * its constant is filled once at class load.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextAlignment {
    CENTER("center"),
    LEFT("left"),
    RIGHT("right")
    ;

    /**
     * Set only by the constructor, once per constant.
     */
    private String value ;

    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, TextAlignment> LOOKUP = new HashMap() ;

    static {
        for (TextAlignment align : EnumSet.allOf(TextAlignment.class))
            LOOKUP.put(align.getValue(), align) ;
    }

    private TextAlignment(String val) {
        this.value = val ;
    }

}
