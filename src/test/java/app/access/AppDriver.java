/*
 * Starts the app under Robolectric and reads it back: setDeviceId and define prepare the device ID
 * and the parsed definition, which tests do before start builds MainActivity, and drawerTitles,
 * fragment and texts read what the running activity shows. texts flattens a view tree, depth
 * first, into the strings a user would read.
 */
package app.access;

import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.builder.AccessAppConfig;
import app.config.parser.AppDefinitionHandler;

/** Starts the app under Robolectric on a definition that a test writes, as a user would. */
class AppDriver {

    /** The device's Android ID, as DeviceState reads it. */
    static void setDeviceId(String id) {
        // Stored in the Robolectric application's secure settings, where a later ANDROID_ID read
        // in the same test finds it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
    }

    /** Parses a definition whose root holds the given elements and hands it to the app. */
    static AccessAppConfig define(String elements) throws Exception {
        String xml = "<app-definition program-version=\"1.0\"><app-name>Test App</app-name>"
                + "<package>org.example.test</package>" + elements + "</app-definition>";
        AccessAppConfig config = new AccessAppConfig();
        // UTF-8 keeps the accented French translations intact when the wrapped XML is parsed into
        // the fresh config.
        new AppDefinitionHandler().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), config);
        ((AccessApp) RuntimeEnvironment.getApplication()).setAppConfig(config);
        return config;
    }

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main-looper tasks posted while setup took the activity through create, start
        // and resume.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static List<String> drawerTitles(MainActivity activity) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int ix = 0; ix < menu.size(); ++ix) {
            // String.valueOf gives "null" for an untitled item instead of failing.
            titles.add(String.valueOf(menu.getItem(ix).getTitle()));
        }
        return titles;
    }

    /** The texts of the visible views under root, in order; a list's rows come from its adapter. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; EditTexts and buttons are TextViews, so typed input and button
        // labels count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // Rows are built afresh with no recycled view, so off-screen rows count too; a null
            // adapter yields none.
            for (int ix = 0; adapter != null && ix < adapter.getCount(); ++ix) {
                collectTexts(adapter.getView(ix, null, (ViewGroup) view), texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int ix = 0; ix < ((ViewGroup) view).getChildCount(); ++ix) {
                collectTexts(((ViewGroup) view).getChildAt(ix), texts);
            }
        }
    }
}
