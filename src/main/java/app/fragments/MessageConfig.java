package app.fragments;

import java.util.EnumSet;

import access.control.DialogButton;

/**
 * What a message dialog shows: a title, a message and its buttons, and who is told of the
 * user's answer.
 */
public class MessageConfig {

    private final String title;
    private final String message;
    private EnumSet<DialogButton> buttons = EnumSet.of(DialogButton.OK);
    private MessageListener listener;
    private boolean loggable = true;

    public MessageConfig(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return title != null && !title.isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public EnumSet<DialogButton> getButtons() {
        return buttons;
    }

    public void setButtons(EnumSet<DialogButton> buttons) {
        this.buttons = buttons;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the message is written to the log when shown.
     */
    public boolean isLoggable() {
        return loggable;
    }
}
