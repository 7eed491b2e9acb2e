package ui;

/**
 * Something styled by CSS-like declarations.
 */
public interface UiElement {

    /**
     * The value declared for the property, or "" when it has none.
     */
    String getProperty(String name);
}
