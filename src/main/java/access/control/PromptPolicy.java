/*
 * Lists three prompt policies and maps their hyphenated text form back to a constant. The static
 * block indexes every constant by its value, so fromValue("after-days") gives AFTER_DAYS, while
 * null or any other text, including a different case, gives null.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PromptPolicy {
    EVERY_TIME("every-time"),
    NEVER_AGAIN("never-again"),
    AFTER_DAYS("after-days")
    ;

    private final String value ;

    public static PromptPolicy fromValue(String value) {
        return (value != null ? LOOKUP.get(value) : null) ;
    }
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Privates & Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, PromptPolicy> LOOKUP = new HashMap() ;

    static {
        for (PromptPolicy ct : EnumSet.allOf(PromptPolicy.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private PromptPolicy(String value) {
        this.value = value ;
    }

}
