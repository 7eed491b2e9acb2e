package options;

import java.util.ArrayList;

import app.navigation.MenuItemConfig;

/**
 * A list of menu items that starts enabled until setEnabled(false) is called.
 */
public class OptionSet extends ArrayList<MenuItemConfig> {
    private boolean enabled;

    public OptionSet() {
        super();
        enabled = true;
    }

    public void setEnabled(boolean value) { enabled = value; }
}
