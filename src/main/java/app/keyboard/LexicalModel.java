package app.keyboard;

import java.util.HashMap;

/**
 * A lexical model and its file. The map holds the model's traits by name.
 */
public class LexicalModel extends HashMap<String, String> {
    private String name;
    private String filename;

    public LexicalModel(String name) {
        super();
        this.name = name;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

}
