package ui;

import app.styles.ComponentType;
import app.styles.UiPanelEntry;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A style panel: a name (a CSS selector such as "div.title" or a UI id such as
 * "ui.user-account.text") and its declarations. Panels from the built-in tables are built-in;
 * the parser marks the ones it reads from the app definition as not built-in.
 */
public class UiPanel implements UiElement {

    private final String name;
    private String description = "";
    private String category;
    private ComponentType componentType;
    private boolean builtIn = true;
    private boolean selectable;
    private boolean visible;
    private EnumSet<PanelScope> scopes = EnumSet.noneOf(PanelScope.class);
    private final List<UiPanelEntry> entries = new ArrayList<>();

    public UiPanel(String name) {
        this.name = name;
    }

    /**
     * A copy with its own declarations, so changing the copy leaves the original as it is.
     */
    public UiPanel(UiPanel other) {
        this.name = other.name;
        this.description = other.description;
        this.category = other.category;
        this.componentType = other.componentType;
        this.builtIn = other.builtIn;
        this.selectable = other.selectable;
        this.visible = other.visible;
        this.scopes = EnumSet.copyOf(other.scopes);
        for (UiPanelEntry entry : other.entries) {
            this.entries.add(new UiPanelEntry(entry.getName(), entry.getValue()));
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The declarations in order, one UiPanelEntry per property.
     */
    public List<UiPanelEntry> getEntries() {
        return entries;
    }

    @Override
    public String getProperty(String name) {
        UiPanelEntry entry = findEntry(name);
        return entry != null ? entry.getValue() : "";
    }

    /**
     * A property already declared gets the new value; any other is appended.
     */
    public void addProperty(String name, String value) {
        UiPanelEntry entry = findEntry(name);
        if (entry != null) {
            entry.setValue(value);
        } else {
            entries.add(new UiPanelEntry(name, value));
        }
    }

    /**
     * Replaces all declarations with those of the CSS text, e.g. "color: TextColor; font-size:
     * 90%;". Each declaration is split at its first colon and both sides are trimmed; parts
     * without a colon are skipped.
     */
    public void setCss(String css) {
        entries.clear();
        for (String declaration : css.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                addProperty(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
            }
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScopes(EnumSet<PanelScope> scopes) {
        this.scopes = scopes;
    }

    private UiPanelEntry findEntry(String name) {
        for (UiPanelEntry entry : entries) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }
}
