package app.access;

/**
 * The descriptions of the drawer toggle for opening and closing the drawer.
 */
public final class DrawerStrings {

    public static final int open = R.string.drawer_open;
    public static final int close = R.string.drawer_close;

    private DrawerStrings() {
    }
}
