package app.access;

/**
 * The drawer's home icons, for left-to-right and right-to-left layouts.
 */
public final class DrawerIcons {

    public static final int homeLtr = R.drawable.drawer_home_ltr;
    public static final int homeRtl = R.drawable.drawer_home_rtl;

    private DrawerIcons() {
    }
}
