package colors;

/**
 * A colour theme, such as the default "Normal" or "Dark". Each colour of a scheme has a value
 * per theme.
 */
public class ColorTheme {

    /**
     * Name of the theme used when none is chosen.
     */
    public static final String DEFAULT_NAME = "Normal";

    private final String name;
    private boolean enabled;
    private boolean isDefault;

    public ColorTheme(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
