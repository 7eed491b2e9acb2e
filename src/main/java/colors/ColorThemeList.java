package colors;

import java.util.ArrayList;

public class ColorThemeList extends ArrayList<ColorTheme> {

    public ColorThemeList() {
        super();
    }

    /**
     * Returns the first theme with exactly this name, or null if there is none.
     */
    public ColorTheme findTheme(String name) {
        for (ColorTheme theme : this) {
            if (theme.getName().equals(name)) {
                return theme;
            }
        }
        return null;
    }
}
