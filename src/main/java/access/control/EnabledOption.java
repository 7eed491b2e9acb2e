/*
 * A WritingSystemList that also carries an enabled flag, which starts true, and a
 * useSystemLanguage flag, which starts false.
 */
package access.control;

import app.evlalin.WritingSystemList;

public class EnabledOption extends WritingSystemList {
    private boolean enabled;
    private boolean useSystemLanguage;

    public EnabledOption() {
        super();
        enabled = true;
    }

    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean value) { enabled = value; }
    public void setUseSystemLanguage(boolean value) { useSystemLanguage = value; }
}
