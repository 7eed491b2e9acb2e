package access.control;

/**
 * A PreferenceMap that the settings keep as their store of preferences.
 */
public class PreferenceStore extends PreferenceMap {

    public PreferenceStore() {
        super();
    }
}
