package app.styles;

/**
 * One declaration of a panel's style, such as "color: TextColor".
 */
public class UiPanelEntry {

    private final String name;
    private String value;

    public UiPanelEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The property name, e.g. "color".
     */
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
