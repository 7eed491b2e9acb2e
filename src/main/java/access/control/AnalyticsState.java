/*
 * Mutable holder for an analytics state: a token, a name, a free text and an enabled flag. The
 * constructor switches the flag on, so a new instance counts as enabled until setEnabled(false) is
 * called.
 */
package access.control;

public class AnalyticsState {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getToken() {
        return token;
    }
    /**
     * Stays null until setToken is called, and is stored as given rather than normalised.
     */
    private String token;

    public String getName() {
        return name;
    }
    /**
     * Never null: it starts empty and setName maps null to an empty string.
     */
    private String name = "";
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean value) {
        this.enabled = value;
    }
    private boolean enabled;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors & Initializors
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public AnalyticsState() {
        super();
        setEnabled(true);    // enabled by default
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods/Events
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /**
     * Stored as given, null included.
     */
    public void setText(String text) {
        this.text = text;
    }
    private String text;
}
