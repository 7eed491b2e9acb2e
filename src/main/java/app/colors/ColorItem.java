package app.colors;

/**
 * The colour of one entry for one theme: a "#" value or the name of another colour in the same
 * scheme.
 */
public class ColorItem {

    private final String theme;
    private String colorName;

    public ColorItem(String theme, String colorName) {
        this.theme = theme;
        this.colorName = colorName;
    }

    public String getTheme() {
        return theme;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
