package app.fonts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A font of a family: its name, description, file and file format, and its style declarations in
 * document order.
 */
public class FontEntry {
    private String family;
    private String name;
    private String description;
    private String filename;
    private String format;
    private final Map<String, String> properties = new LinkedHashMap<>();

    public FontEntry(String family) {
        super();
        this.family = family;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * A later declaration of the same property replaces the earlier value.
     */
    public void addProperty(String property, String value) {
        properties.put(property, value);
    }

}
