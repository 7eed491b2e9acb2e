package app.menu;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The kind of a menu item. A LINK opens its URL, or dials it when it starts with "tel:".
 */
public enum MenuItemType {
    LINK("link"),
    FACEBOOK("facebook"),
    APP_RATING("app-rating")
    ;

    private final String value ;

    /**
     * Exact, case-sensitive match. Null or any other string gives LINK.
     */
    public static MenuItemType fromValue(String value) {
        MenuItemType type = (value != null ? LOOKUP.get(value) : null) ;
        return (type != null ? type : LINK) ;
    }
    public String getValue() { return value ; }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, MenuItemType> LOOKUP = new HashMap() ;

    static {
        for (MenuItemType ct : EnumSet.allOf(MenuItemType.class))
            LOOKUP.put(ct.getValue(), ct) ;
    }

    private MenuItemType(String value) {
        this.value = value ;
    }

}
