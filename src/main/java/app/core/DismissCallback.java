package app.core;

/**
 * Told when a message the user was shown has been dismissed.
 */
public interface DismissCallback {

    void onDismiss();
}
