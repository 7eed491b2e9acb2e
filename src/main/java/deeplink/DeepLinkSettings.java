/*
 * Holds the deep-linking options of an app: an on/off flag that starts off, a Branch flag and key
 * filled in through setters, and a URI list created together with the object.
 */
package deeplink;

import app.deeplink.UriList;

/**
 * Deep-linking settings of the app: whether deep linking is on, the Branch settings and the URI
 * patterns the app answers to.
 */
public class DeepLinkSettings {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static final int MIN_SDK_VERSION = 16;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    private boolean enabled = false;

    public void setBranchEnabled(boolean branchEnabled) {
        this.branchEnabled = branchEnabled;
    }
    private boolean branchEnabled = false;

    public void setBranchKey(String branchKey) {
        this.branchKey = branchKey;
    }
    /**
     * Stays null until setBranchKey is called.
     */
    private String branchKey;

    /**
     * Returns the one object held in the final field, never a new one, so every caller works on
     * the same URI list.
     */
    public UriList getUris() {
        return uris;
    }
    private final UriList uris = new UriList();

    public DeepLinkSettings() {
        super();
    }
}
