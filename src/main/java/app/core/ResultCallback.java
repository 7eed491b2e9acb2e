package app.core;

/**
 * Told the outcome of a check, such as the access check.
 */
public interface ResultCallback {

    void onResult(boolean result);
}
