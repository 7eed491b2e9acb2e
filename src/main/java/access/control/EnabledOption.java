package access.control;

import app.evlalin.EvlaLinList;

public class EnabledOption extends EvlaLinList {
    private boolean enabled;
    private boolean useSystemLanguage;

    /**
     * A EvlaLinList that starts enabled until setEnabled(false) is called.
     */
    public EnabledOption() {
        super();
        enabled = true;
    }

    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }
    public void setUseSystemLanguage(boolean value) { useSystemLanguage = value; }
}
