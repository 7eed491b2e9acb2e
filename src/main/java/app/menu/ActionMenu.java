package app.menu;

/**
 * The actions offered to the user, such as the entries of the navigation drawer.
 */
public class ActionMenu {

    /**
     * Told when an action was chosen, and of events that screens report to the activity.
     */
    public interface Listener {

        void onAction(int actionId);

        void onEvent(int event);
    }
}
