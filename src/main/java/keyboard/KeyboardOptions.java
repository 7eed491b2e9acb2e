package keyboard;

import java.util.ArrayList;

import app.keyboard.LexicalModel;

/**
 * The lexical models used with the keyboards, in document order.
 */
public class KeyboardOptions extends ArrayList<LexicalModel> {

    public KeyboardOptions() {
        super();
    }

    /**
     * Creates a lexical model with the given name, appends it and returns it.
     */
    public LexicalModel addLexicalModel(String name) {
        LexicalModel model = new LexicalModel(name);
        this.add(model);
        return model;
    }
}
