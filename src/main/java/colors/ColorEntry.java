package colors;

import app.colors.ColorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A named colour with one value per theme. A value is either a "#" colour or the name of another
 * colour in the scheme.
 */
public class ColorEntry {

    private final String name;
    private final List<ColorItem> mappings = new ArrayList<>();

    public ColorEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * One item per theme, in the order the themes were first set.
     */
    public List<ColorItem> getMappings() {
        return mappings;
    }

    /**
     * The value for the theme. A theme without a value of its own takes the value of the default
     * theme, and "" is returned when that is missing too.
     */
    public String getThemeValue(String theme) {
        ColorItem item = findMapping(theme);
        if (item == null) {
            item = findMapping(ColorTheme.DEFAULT_NAME);
        }
        return item != null ? item.getColorName() : "";
    }

    /**
     * Replaces the value of a theme that already has one, otherwise adds it.
     */
    public void setThemeValue(String theme, String value) {
        ColorItem item = findMapping(theme);
        if (item != null) {
            item.setColorName(value);
        } else {
            mappings.add(new ColorItem(theme, value));
        }
    }

    /**
     * Copies the value of every theme that the other entry has. Themes only this entry has keep
     * their values.
     */
    public void copyFrom(ColorEntry other) {
        for (ColorItem item : other.getMappings()) {
            setThemeValue(item.getTheme(), item.getColorName());
        }
    }

    private ColorItem findMapping(String theme) {
        for (ColorItem item : mappings) {
            if (item.getTheme().equals(theme)) {
                return item;
            }
        }
        return null;
    }
}
