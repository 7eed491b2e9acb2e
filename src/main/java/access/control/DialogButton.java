/*
 * Enumerates dialog buttons, each tied to a lowercase, hyphenated string. A static map, filled
 * once when the class loads, turns those strings back into constants through fromValue.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DialogButton {
    OK("ok"),
    CANCEL("cancel"),
    YES("yes"),
    NO("no"),
    NO_THANKS("no-thanks"),
    CLOSE("close"),
    DELETE("delete"),
    SIGN_OUT("sign-out");

    private final static Map lookup = new HashMap();
    private final String value;

    static {
        for (DialogButton button : EnumSet.allOf(DialogButton.class))
            lookup.put(button.getValue(), button);
    }

    private DialogButton(String s) {
        value = s;
    }

    public static DialogButton fromValue(String value) {
        // Matching is exact and case-sensitive, so "OK" or an unknown string returns null, as does
        // a null argument, rather than throwing.
        return (value != null ? (DialogButton) lookup.get(value) : null);
    }

    public String getValue() {
        return value;
    }

}
