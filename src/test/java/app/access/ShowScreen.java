/*
 * Boots the app under Robolectric, optionally with a device ID and a definition file given as
 * system properties, and prints a single report of what the started activity shows. The definition
 * is parsed and installed on the application before AppDriver.start, so the activity starts with
 * it. The report then reads the screen fragment, any showing dialogs and the drawer, all through
 * AppDriver's text helpers.
 */
package app.access;

import android.app.Dialog;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.builder.AccessAppConfig;
import app.config.parser.AppDefinitionHandler;

/**
 * Starts the app and prints what it shows. Not a test (surefire's default includes skip it); run
 * it with: mvn -q test -Dtest=ShowScreen [-Ddefinition=file.xml] [-Ddevice=android-id]
 * Without a definition the app loads its sample from the assets, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        // Both system properties default to the empty string, which means the setting is left
        // untouched.
        String device = System.getProperty("device", "");
        if (!device.isEmpty()) {
            AppDriver.setDeviceId(device);
        }
        String definition = System.getProperty("definition", "");
        if (!definition.isEmpty()) {
            AccessAppConfig config = new AccessAppConfig();
            try (InputStream in = new FileInputStream(definition)) {
                // Parsing fills the fresh config, and the app's config is replaced only after the
                // whole stream has been read without an exception.
                new AppDefinitionHandler().parse(in, config);
            }
            ((AccessApp) RuntimeEnvironment.getApplication()).setAppConfig(config);
        }
        MainActivity activity = AppDriver.start().get();

        StringBuilder out = new StringBuilder("\n== " + (definition.isEmpty() ? "sample definition (assets)" : definition)
                + ", device ID " + new DeviceState(activity).getDeviceIds() + "\n");
        out.append("Title: ").append(activity.getTitle()).append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        // With no fragment in the container, the texts come from the container view itself and the
        // screen is labelled main.
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        out.append("Screen ").append(screen != null ? screen.getClass().getSimpleName() : "main").append(": ")
                .append(AppDriver.texts(screen != null ? screen.requireView() : activity.findViewById(R.id.fragment_container)))
                .append('\n');
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments whose dialog exists and is showing are reported; any other
            // fragment yields null and is skipped.
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                out.append("Dialog ").append(fragment.getClass().getSimpleName()).append(": ")
                        .append(AppDriver.texts(dialog.getWindow().getDecorView())).append('\n');
            }
        }
        // Any lock mode at the start edge other than unlocked counts as locked.
        boolean locked = ((DrawerLayout) activity.findViewById(R.id.drawer_layout))
                .getDrawerLockMode(android.view.Gravity.START) != DrawerLayout.LOCK_MODE_UNLOCKED;
        out.append("Drawer").append(locked ? " (locked)" : "").append(": ").append(AppDriver.drawerTitles(activity));
        System.out.println(out);
    }
}
