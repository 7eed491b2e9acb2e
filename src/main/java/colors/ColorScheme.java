package colors;

import java.util.ArrayList;

/**
 * A named set of colours, each with a value per theme.
 */
public class ColorScheme extends ArrayList<ColorEntry> {

    private final String name;

    public ColorScheme(String name) {
        super();
        this.name = name;
    }

    /**
     * Returns the colour with exactly this name, or null if there is none.
     */
    public ColorEntry findColor(String name) {
        for (ColorEntry entry : this) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Appends a new colour without values. It does not check for an existing name.
     */
    public ColorEntry addColor(String name) {
        ColorEntry entry = new ColorEntry(name);
        add(entry);
        return entry;
    }
}
