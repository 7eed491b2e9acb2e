package keyboard;

import java.util.ArrayList;

import app.keyboard.KeyboardLayout;

/**
 * The keyboards of the app, in document order.
 */
public class KeyboardList extends ArrayList<KeyboardLayout> {

    public KeyboardList() {
        super();
    }

    /**
     * Creates a keyboard with the given name, appends it and returns it.
     */
    public KeyboardLayout addKeyboard(String name) {
        KeyboardLayout keyboard = new KeyboardLayout(name);
        this.add(keyboard);
        return keyboard;
    }
}
