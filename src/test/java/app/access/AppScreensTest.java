/*
 * Exercises the app end to end: each test writes a definition through AppDriver.define, starts
 * MainActivity, then moves through screens only by opening drawer entries, typing into and
 * clicking views found by their text, and choosing entries of settings lists, checking what
 * screens, drawer, window and started intents show. The helpers share one pattern: act, then idle
 * the main looper so posted work is done before the next check. Definitions are assembled from the
 * text, item and security snippets, and the two device IDs decide whether this device is the one
 * listed under security.
 */
package app.access;

import static app.access.AppDriver.define;
import static app.access.AppDriver.drawerTitles;
import static app.access.AppDriver.setDeviceId;
import static app.access.AppDriver.start;
import static app.access.AppDriver.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import app.core.FontSpan;
import app.fragments.PinFragment;
import app.fragments.SettingsFragment;
import app.fragments.ShareFragment;
import app.fragments.UserFormFragment;
import app.fragments.UserListFragment;
import app.utils.TextFormatter;
import settings.Setting;

/** The app's screens, used from its start as a user would, on definitions written here. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Matches the device-id that security() lists, so setting it as this device's ID makes the
     * device a listed one.
     */
    private static final String LISTED = "0123456789abcdef";
    /**
     * An ID absent from the definition, typed into the add user form to get another device's code.
     */
    private static final String OTHER = "fedcba9876543210";

    /**
     * One translation mapping holding an English and a French text under the given id.
     */
    private static String text(String id, String en, String fr) {
        return "<translation-mapping id=\"" + id + "\"><translation lang=\"en\">" + en
                + "</translation><translation lang=\"fr\">" + fr + "</translation></translation-mapping>";
    }

    /**
     * A null link or linkId leaves that element out, as the app-rating item does with both.
     */
    private static String item(String type, String title, String link, String linkId) {
        return "<menu-item type=\"" + type + "\"><title><translation lang=\"en\">" + title + "</translation></title>"
                + (link != null ? "<link><translation>" + link + "</translation></link>" : "")
                + (linkId != null ? "<link-id><translation>" + linkId + "</translation></link-id>" : "")
                + "</menu-item>";
    }

    /**
     * Every security block uses PIN 2468 and lists only LISTED; features is inserted as raw XML
     * and may be empty.
     */
    private static String security(String mode, String features) {
        return "<security mode=\"" + mode + "\"><pin>2468</pin><features>" + features + "</features>"
                + "<device><device-name>Office tablet</device-name><device-id>" + LISTED + "</device-id></device></security>";
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * The fragment now in the main container, which is the screen the user sees.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void openDrawerEntry(MainActivity activity, String title) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int ix = drawerTitles(activity).indexOf(title);
        assertTrue("drawer entry " + title, ix >= 0);
        // Runs the item as if tapped, through the menu's callback; the idle then lets the
        // resulting screen change or started intent settle.
        menu.performIdentifierAction(menu.getItem(ix).getItemId(), 0);
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Pre-order search returns the first match, and a null text matches any view of the type;
        // type must be TextView or a subclass, since a text match casts to it.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int ix = 0; view instanceof ViewGroup && ix < ((ViewGroup) view).getChildCount(); ++ix) {
            T found = find(((ViewGroup) view).getChildAt(ix), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Clicks the text's view or the first parent of it that takes clicks
    private static void click(Fragment screen, String text) {
        View view = find(screen.requireView(), TextView.class, text);
        assertNotNull(text, view);
        // Labels often sit inside a clickable row, so the click goes to the nearest ancestor that
        // has a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static void type(Fragment screen, String text) {
        // Only the first EditText in pre-order gets the text, so a screen with several inputs
        // can't be filled this way.
        find(screen.requireView(), EditText.class, null).setText(text);
    }

    // Chooses the entry of the open settings list
    private static void choose(MainActivity activity, String label) {
        // The list dialog is found by the tag the activity shows it under.
        DialogFragment list = (DialogFragment) AppDriver.fragment(activity, AccessControlActivity.TAG_SETTINGS_LIST);
        ListView view = ((AlertDialog) list.requireDialog()).getListView();
        for (int ix = 0; ix < view.getAdapter().getCount(); ++ix) {
            if (label.equals(String.valueOf(view.getAdapter().getItem(ix)))) {
                // The click goes through the ListView's item listener with a freshly built row; a
                // label matching no entry fails the test.
                view.performItemClick(view.getAdapter().getView(ix, null, view), ix, ix);
                idle();
                return;
            }
        }
        fail("no entry " + label);
    }

    private static void handles(String action, String scheme) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A separate fake viewer per scheme, so each call adds its own handler that intent
        // resolution can find.
        ComponentName viewer = new ComponentName("org.example.viewer", "Viewer" + scheme);
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    private static Intent started(MainActivity activity, String title) {
        openDrawerEntry(activity, title);
        // Null when the entry started no activity; assertIntent checks for that.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String pinAndGenerate(MainActivity activity) {
        openDrawerEntry(activity, "Add user");
        Fragment pin = shown(activity);
        assertTrue(pin instanceof PinFragment);
        // 1111 is a wrong PIN: the same PIN screen must stay and show the error, and only 2468
        // from security() opens the form.
        type(pin, "1111");
        click(pin, "OK");
        assertSame(pin, shown(activity));
        assertTrue(texts(pin.requireView()).contains("This PIN is not right."));
        type(pin, "2468");
        click(pin, "OK");
        Fragment form = shown(activity);
        assertTrue(form instanceof UserFormFragment);
        type(form, OTHER);
        click(form, "Get code");
        List<String> texts = texts(form.requireView());
        // The code is the text right after its label, relying on texts returning views in layout
        // order.
        return texts.get(texts.indexOf("Access code:") + 1);
    }

    @Test
    public void addUserNeedsThePinGivesTheCodeOfAnotherDeviceAndListsTheUser() throws Exception {
        setDeviceId(LISTED);
        Set<String> codes = new HashSet<>();
        ActivityController<MainActivity> controller = null;
        // Algorithm A, BB and none each get a new definition and activity; every code for OTHER
        // must be eight digits and match computeAccessCode, and the set size of 3 checks that they
        // all differ.
        for (String algorithm : new String[]{"A", "BB", null}) {
            define("<colors type=\"main\"><color name=\"BackgroundColor\">"
                    + "<color-mapping theme=\"Normal\" value=\"#FFFDE7\"/></color></colors>"
                    + security("code", algorithm == null ? "" :
                    "<feature name=\"access-code-algorithm\" value=\"" + algorithm + "\"/>"));
            controller = start();
            MainActivity activity = controller.get();
            // Mode code on a listed device adds Add user and Users after Settings and Share.
            assertEquals(Arrays.asList("Settings", "Share", "Add user", "Users"), drawerTitles(activity));
            String code = pinAndGenerate(activity);
            assertTrue(code, code.matches("\\d{8}"));
            assertEquals(activity.computeAccessCode(OTHER), code);
            codes.add(code);
        }
        assertEquals("each algorithm gives its own code", 3, codes.size());

        // recreated (as on a language change), the form goes back to the PIN, which leads to it again
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof PinFragment);
        type(shown(activity), "2468");
        click(shown(activity), "OK");
        type(shown(activity), OTHER);
        click(shown(activity), "Get code");
        assertTrue(texts(shown(activity).requireView()).contains(activity.computeAccessCode(OTHER)));
        // Close leaves the form; Users then asks for the PIN again before showing the list.
        click(shown(activity), "Close");
        openDrawerEntry(activity, "Users");
        // the user-account screens take their colours from the definition's colours
        assertEquals(Color.parseColor("#FFFDE7"), ((ColorDrawable) shown(activity).requireView().getBackground()).getColor());
        type(shown(activity), "2468");
        click(shown(activity), "OK");
        assertTrue(shown(activity) instanceof UserListFragment);
        // The list shows the day a user was added as yyyy-MM-dd, which for the user added above is
        // today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<String> rows = texts(shown(activity).requireView());
        // Rows in order: the heading, the added device's ID, then its added date.
        assertEquals(Arrays.asList("Users", OTHER, "Added " + today), rows);
    }

    @Test
    public void settingsChangeLanguageScreenAndDirectionAndHoldAfterARestart() throws Exception {
        // Three settings features are on, so the screen has three entries; French only replaces
        // mapped texts, which is why Share stays in English later.
        var config = define("<app-name lang=\"fr\">Appli de test</app-name><features type=\"main\">"
                + "<feature name=\"settings-interface-language\" value=\"true\"/>"
                + "<feature name=\"settings-keep-screen-on\" value=\"true\"/>"
                + "<feature name=\"settings-app-layout-direction\" value=\"true\"/>"
                + "<feature name=\"app-layout-direction\" value=\"ltr\"/></features>"
                + "<interface-languages><writing-system code=\"en\" type=\"interface\"/>"
                + "<writing-system code=\"fr\" type=\"interface\"/></interface-languages>"
                + "<translation-mappings default-lang=\"en\">" + text("Language_en", "English", "Anglais")
                + text("Language_fr", "French", "Français") + text("Menu_Settings", "Settings", "Paramètres")
                + text("Settings_Interface_Language", "Interface language", "Langue de l'interface")
                + text("Settings_Keep_Screen_On", "Keep the screen on", "Garder l'écran allumé")
                + text("Settings_Layout_Direction", "Layout direction", "Sens de la mise en page")
                + text("Settings_Layout_Direction_RTL", "Right to left", "De droite à gauche")
                + "</translation-mappings>");
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        openDrawerEntry(activity, "Settings");
        Fragment settings = shown(activity);
        assertTrue(settings instanceof SettingsFragment);
        List<String> texts = texts(settings.requireView());
        assertEquals(3, config.getConfigBuilder().size());
        for (Setting item : config.getConfigBuilder()) {
            // Each title is compared after TextFormatter formatting, the form the screen is
            // expected to show.
            assertTrue(item.getTitle(), texts.contains(TextFormatter.INSTANCE.format(item.getTitle())));
        }

        click(settings, "Interface language");
        // Choosing French retitles the activity from the fr app-name and relabels the drawer and
        // the open settings screen without reopening them.
        choose(activity, "French");
        assertEquals("Appli de test", activity.getTitle().toString());
        assertEquals(Arrays.asList("Paramètres", "Share"), drawerTitles(activity));
        assertTrue(texts(settings.requireView()).contains("Garder l'écran allumé"));

        assertScreenOnAndRtl(activity, false);
        // Labels are French now, so clicks use the French texts; one toggles keep-screen-on, the
        // other opens the direction list.
        click(settings, "Garder l'écran allumé");
        click(settings, "Sens de la mise en page");
        choose(activity, "De droite à gauche");
        assertScreenOnAndRtl(activity, true);

        // A full destroy and a fresh start show the language, screen flag and direction were
        // stored, not only held by the old activity.
        controller.pause().stop().destroy();
        activity = start().get();
        assertEquals("Appli de test", activity.getTitle().toString());
        assertEquals(Arrays.asList("Paramètres", "Share"), drawerTitles(activity));
        assertScreenOnAndRtl(activity, true);
        openDrawerEntry(activity, "Paramètres");
        assertTrue(texts(shown(activity).requireView()).contains("De droite à gauche"));
    }

    private static void assertScreenOnAndRtl(MainActivity activity, boolean expected) {
        // Both the keep-screen-on window flag and RTL on the decor view must equal expected, so
        // one call checks both settings.
        assertEquals(expected, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(expected, activity.getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    @Test
    public void shareSendsTheStoreLinkAndShowsItAgainAfterThePermission() throws Exception {
        // Even an empty definition gives the Share screen, with the store link built from the
        // package org.example.test.
        define("");
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        openDrawerEntry(activity, "Share");
        Fragment share = shown(activity);
        assertTrue(share instanceof ShareFragment);
        String link = "https://play.google.com/store/apps/details?id=org.example.test";
        TextView linkView = find(share.requireView(), TextView.class, link);
        assertNotNull(linkView);

        click(share, "Share");
        // Sharing goes through a chooser that wraps a SEND intent whose text is the link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

        // a permission granted while the app is in the background is handled when it is back
        linkView.setText("");
        // The text was cleared so that its refill shows the link was set again; pausing first
        // makes the permission result arrive in the background.
        controller.pause();
        activity.onRequestPermissionsResult(203, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("", linkView.getText().toString());
        // Only resuming, and the idle after it, may refill the link.
        controller.resume();
        idle();
        assertEquals(link, linkView.getText().toString());
    }

    @Test
    public void drawerHasTheDefinitionItemsOpensEachKindAndTakesTheStyleColours() throws Exception {
        setDeviceId(LISTED);
        // Five menu items of four types, drawer styles, and restricted security on a listed
        // device.
        define("<interface-languages><writing-system code=\"en\" type=\"interface\"/></interface-languages>"
                + "<menu-items>" + item("link", "Website", "https://www.example.org/", null)
                + item("link", "Help", "www.example.org/help", null)
                + item("link", "Call us", "tel:+15555550100", null)
                + item("facebook", "Facebook", "https://www.facebook.com/example", "100000000000001")
                + item("app-rating", "Rate", null, null) + "</menu-items>"
                + "<styles type=\"main\"><style name=\"ui.drawer\"><style-decl property=\"background-color\" value=\"#FFF8E1\"/></style>"
                + "<style name=\"ui.drawer.item.text\"><style-decl property=\"color\" value=\"#3E2723\"/>"
                + "<style-decl property=\"font-family\" value=\"serif\"/></style>"
                + "<style name=\"ui.drawer.item.icon\"><style-decl property=\"color\" value=\"#00695C\"/></style></styles>"
                + security("restricted", ""));
        MainActivity activity = start().get();
        // a listed device in another mode than code gets no add user / users list
        assertEquals(Arrays.asList("Website", "Help", "Call us", "Facebook", "Rate", "Settings", "Share"),
                drawerTitles(activity));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Drawer background, item text colour and icon tint each come from one of the three
        // styles.
        assertEquals(Color.parseColor("#FFF8E1"), ((ColorDrawable) nav.getBackground()).getColor());
        assertEquals(Color.parseColor("#3E2723"), nav.getItemTextColor().getDefaultColor());
        assertEquals(Color.parseColor("#00695C"), nav.getItemIconTintList().getDefaultColor());
        CharSequence title = nav.getMenu().getItem(0).getTitle();
        // The serif font-family puts one FontSpan on the first item's title.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), FontSpan.class).length);

        // With activity checks on, starting an intent that no activity resolves throws, so only
        // the fake handlers below let these starts succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handles(Intent.ACTION_VIEW, "https");
        handles(Intent.ACTION_VIEW, "http");
        handles(Intent.ACTION_DIAL, "tel");
        assertIntent(Intent.ACTION_VIEW, "https://www.example.org/", started(activity, "Website"));
        assertIntent(Intent.ACTION_VIEW, "http://www.example.org/help", started(activity, "Help"));
        assertIntent(Intent.ACTION_DIAL, "tel:+15555550100", started(activity, "Call us"));
        // With no fb handler registered yet, the facebook-type entry opens its web link.
        assertIntent(Intent.ACTION_VIEW, "https://www.facebook.com/example", started(activity, "Facebook"));
        // With no market handler yet, the rating entry opens the http store page for the package.
        assertIntent(Intent.ACTION_VIEW, "http://play.google.com/store/apps/details?id=org.example.test",
                started(activity, "Rate"));
        handles(Intent.ACTION_VIEW, "fb");
        handles(Intent.ACTION_VIEW, "market");
        // Once fb and market handlers exist, the same entries open the page ID and the market link
        // instead.
        assertIntent(Intent.ACTION_VIEW, "fb://page/100000000000001", started(activity, "Facebook"));
        assertIntent(Intent.ACTION_VIEW, "market://details?id=org.example.test", started(activity, "Rate"));
    }

    private static void assertIntent(String action, String uri, Intent intent) {
        // A null intent means the entry started nothing; the uri names the failing case.
        assertNotNull(uri, intent);
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
