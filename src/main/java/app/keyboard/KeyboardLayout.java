package app.keyboard;

import java.util.HashMap;

/**
 * A keyboard: its file, its script and its space bar. The map holds the keyboard's traits by name.
 */
public class KeyboardLayout extends HashMap<String, String> {
    private String name;
    private String filename;
    private String script;
    private KeyboardSpaceType spaceBarType;
    private String spaceBarValue;

    public KeyboardLayout(String name) {
        super();
        this.name = name;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setSpaceBarType(KeyboardSpaceType spaceBarType) {
        this.spaceBarType = spaceBarType;
    }

    public void setSpaceBarValue(String spaceBarValue) {
        this.spaceBarValue = spaceBarValue;
    }

}
