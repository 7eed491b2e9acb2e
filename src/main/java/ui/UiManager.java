package ui;

import app.styles.ComponentType;

import java.util.ArrayList;
import java.util.List;

/**
 * The style panels of an app, in the order they were added, and the messages that go with them.
 */
public class UiManager extends ArrayList<UiPanel> {

    private final List<String> messages = new ArrayList<>();

    public UiManager() {
        super();
    }

    /**
     * Returns the first panel with exactly this name, or null if there is none.
     */
    public UiPanel getPanel(String name) {
        for (UiPanel panel : this) {
            if (panel.getName().equals(name)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * Appends a new panel without checking for an existing name.
     */
    public UiPanel addPanel(String name) {
        UiPanel panel = new UiPanel(name);
        add(panel);
        return panel;
    }

    /**
     * Appends a new panel with the given description, CSS declarations and component type value
     * (see ComponentType.fromValue).
     */
    public UiPanel createPanel(String name, String description, String css, String type) {
        UiPanel panel = addPanel(name);
        panel.setDescription(description);
        panel.setCss(css);
        panel.setComponentType(ComponentType.fromValue(type));
        return panel;
    }

    /**
     * Returns the panel with this name, adding a new one when there is none.
     */
    public UiPanel findOrAddStyle(String name) {
        UiPanel panel = getPanel(name);
        if (panel == null) {
            panel = addPanel(name);
        }
        return panel;
    }

    public void removePanel(UiPanel panel) {
        remove(panel);
    }

    public void addMessage(String message) {
        messages.add(message);
    }
}
