package app.fragments;

import access.control.DialogButton;

/**
 * Told what happens in a message dialog: each change of one of its controls, and the button that
 * closed it.
 */
public interface MessageListener {

    /**
     * A control of the dialog changed; for a button, id is the button's ordinal in DialogButton
     * and state is true when it was pressed.
     */
    void onStateChanged(MessageFragment msg, int id, boolean state);

    void onButtonClick(MessageFragment msg, DialogButton button);
}
