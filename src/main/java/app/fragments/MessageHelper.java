package app.fragments;

import access.control.DialogButton;

/**
 * The usual handling of a message dialog's controls.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    /**
     * A pressed button closes the dialog and is passed on to the listener's onButtonClick.
     */
    public static void handleAction(MessageListener listener, MessageFragment msg, int id, boolean state) {
        if (state && id >= 0 && id < DialogButton.values().length) {
            msg.dismissAllowingStateLoss();
            listener.onButtonClick(msg, DialogButton.values()[id]);
        }
    }
}
