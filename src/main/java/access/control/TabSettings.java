/*
 * Holds one tab's display and behaviour settings, such as label, icon, mode, scopes, hint, title,
 * visibility, options and several flags, all written through setters.
 */
package access.control;

public class TabSettings {
    private String label;
    private String icon;
    private OrderedValues extras;
    private ModeType mode;

    private TextScope scope;
    private TextScope defaultScope;
    private String hint;

    private String title;
    private Boolean visible;
    private ItemList options;
    private boolean expanded;
    private boolean verify;
    private boolean notify;
    private TextScope audioSync;
    private TextScope videoSync;

    public TabSettings() {
        super();
        // label and icon start null. verify and notify are never set by the constructor and so
        // start false, while audioSync and videoSync start null.
        label = null;
        icon = null;
        // This null is replaced by a new OrderedValues further down, so a constructed object
        // always has an extras map.
        extras = null;
        mode = ModeType.MANUAL;
        defaultScope = TextScope.ASSET;
        // Copies defaultScope's value at construction time, so a later setDefaultScope does not
        // change scope.
        scope = this.defaultScope;
        hint = "";
        title ="";
        // Stored as a Boolean object, so setVisible can also store null, which a primitive boolean
        // could not hold.
        visible = true;
        options = new ItemList();
        extras = new OrderedValues();
        expanded = false;
    }

    public void setScope(TextScope value) { scope = value; }
    public void setMode(ModeType value) { mode = value; }
    public void setExpanded(boolean value) { expanded = value; }
    public void setTitle(String value) { title = value; }
    public void setHint(String value) { hint = value; }
    public void setVisible(Boolean value) { visible = value; }
    public void setDefaultScope(TextScope value) { defaultScope = value; }
    public void setVerify(boolean value) { verify = value; }
    public void setNotify(boolean value) { notify = value; }
    public void setAudioSync(TextScope value) { audioSync = value; }
    public void setVideoSync(TextScope value) { videoSync = value; }

}
