/*
 * Starts the app through AppDriver on security definitions built as XML text. Each test then
 * checks which fragment or dialog appears, whether the main text is visible and whether the
 * activity finishes. The tests cover the any, restricted, code, calc and register modes, and trial
 * expiry by day count and by date. Preferences written before a start stand in for earlier runs,
 * such as a stored skip date or trial start date.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Each access mode and the trial expiry, from the app's start on definitions written here. */
@RunWith(RobolectricTestRunner.class)
public class AccessModesTest {

    /**
     * Tags under which AppDriver.fragment finds the message dialog, the access-code dialog, the
     * calculator and the registration form.
     */
    private static final String MESSAGE = "Fragment-Message";
    private static final String CODE = "Fragment-Users-Input-Access-Code";
    private static final String CALC = "Fragment-Calculator";
    private static final String REGISTER = "Fragment-Users-Register";
    /**
     * LISTED appears in DEVICE, and OTHER appears in no definition.
     */
    private static final String LISTED = "0123456789abcdef";
    private static final String OTHER = "fedcba9876543210";
    /**
     * One device entry that names the device and gives LISTED as its id. The restricted and code
     * modes match the running device against it.
     */
    private static final String DEVICE = "<device><device-name>Office tablet</device-name>"
            + "<device-id>" + LISTED + "</device-id></device>";
    /**
     * Replaces the denial text with one that holds %device-id%, so the tests can see how the id is
     * put into the message.
     */
    private static final String DENIED = "<translation-mappings><translation-mapping id=\"Access_Permission_Denied\">"
            + "<translation lang=\"en\">This device (%device-id%) may not use this app.</translation>"
            + "</translation-mapping></translation-mappings>";

    /**
     * Each definition starts with an English interface writing system, then the security element.
     * Its mode attribute chooses the access mode, and body holds devices or features.
     */
    private static String security(String mode, String body) {
        return "<interface-languages><writing-system code=\"en\" type=\"interface\"/></interface-languages>"
                + "<security mode=\"" + mode + "\">" + body + "</security>";
    }

    /**
     * Takes its arguments in pairs, name then value, so it needs an even count;
     * features("calc-code", "1234") gives one feature element.
     */
    private static String features(String... nameValues) {
        StringBuilder sb = new StringBuilder("<features>");
        for (int ix = 0; ix < nameValues.length; ix += 2) {
            sb.append("<feature name=\"").append(nameValues[ix]).append("\" value=\"")
                    .append(nameValues[ix + 1]).append("\"/>");
        }
        return sb.append("</features>").toString();
    }

    /**
     * Here type is "days" or "date", stop is the stop-on-expiry flag and limit is the inner limit
     * element. The filename element holds the text the tests look for.
     */
    private static String expiry(String type, String stop, String limit) {
        return "<expiry type=\"" + type + "\" stop-on-expiry=\"" + stop + "\">" + limit
                + "<filename>Your trial has ended.</filename></expiry>";
    }

    private static MainActivity start(String mode, String body) throws Exception {
        AppDriver.define(security(mode, body));
        return AppDriver.start().get();
    }

    /**
     * The default preferences, where start-date and registration-skip-date are read and written.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static SharedPreferences settingsStore() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Uses yyyy-MM-dd with Locale.US, the form stored in the date preferences; daysAgo(0) is
     * today.
     */
    private static String daysAgo(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    /**
     * The text is checked only when the content is shown.
     */
    private static void assertMainContent(MainActivity activity, boolean shown) {
        TextView main = activity.findViewById(R.id.main_text);
        assertEquals(shown, main.getVisibility() == View.VISIBLE);
        if (shown) {
            assertEquals("Test App", main.getText().toString());
        }
    }

    private static Dialog dialog(MainActivity activity, String tag) {
        return ((DialogFragment) AppDriver.fragment(activity, tag)).requireDialog();
    }

    /** The texts of the view and its descendants, one a line. */
    private static String texts(View view) {
        // TextView is tested before ViewGroup. EditText and Button are TextViews too, so their
        // texts count, and groups are walked depth first in child order.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int ix = 0; ix < ((ViewGroup) view).getChildCount(); ++ix) {
                sb.append(texts(((ViewGroup) view).getChildAt(ix)));
            }
        }
        return sb.toString();
    }

    private static String message(MainActivity activity) {
        return texts(dialog(activity, MESSAGE).getWindow().getDecorView());
    }

    /**
     * Clicks every TextView in the tree whose text equals label, not only the first. It idles the
     * main looper after each click so posted work has run.
     */
    private static void click(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            root.performClick();
            ShadowLooper.idleMainLooper();
        } else if (root instanceof ViewGroup) {
            for (int ix = 0; ix < ((ViewGroup) root).getChildCount(); ++ix) {
                click(((ViewGroup) root).getChildAt(ix), label);
            }
        }
    }

    private static void clickView(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The device id is listed nowhere, yet any mode shows the content with no message.
     */
    @Test
    public void anyDeviceProceeds() throws Exception {
        AppDriver.setDeviceId(OTHER);
        MainActivity activity = start("any", "");
        assertMainContent(activity, true);
        assertNull(AppDriver.fragment(activity, MESSAGE));
    }

    @Test
    public void restrictedAdmitsListedDeviceAsAccessUserAndDeniesOthers() throws Exception {
        AppDriver.setDeviceId(LISTED);
        // A listed device is admitted, and its device-name becomes the session's access user.
        assertMainContent(start("restricted", DEVICE + DENIED), true);
        assertEquals("Office tablet",
                ((AccessApp) RuntimeEnvironment.getApplication()).getUserSession().getAccessUser());

        AppDriver.setDeviceId(OTHER);
        MainActivity denied = start("restricted", DEVICE + DENIED);
        assertMainContent(denied, false);
        String message = message(denied);
        // OTHER has 16 characters, and all but the last two become '*', giving 14 stars and then
        // "10".
        assertTrue(message, message.contains("This device (**************10) may not use this app."));
        assertFalse(denied.isFinishing());
        click(dialog(denied, MESSAGE).getWindow().getDecorView(), "OK");
        assertTrue(denied.isFinishing());
    }

    @Test
    public void restrictedAdmitsDeviceListedByAndroidId() throws Exception {
        // An android-id element matches the running device just as a device-id element does.
        AppDriver.setDeviceId("77aa77aa77aa77aa");
        assertMainContent(start("restricted", "<device><device-name>Van laptop</device-name>"
                + "<android-id>77aa77aa77aa77aa</android-id></device>"), true);
        assertEquals("Van laptop", ((AccessApp) RuntimeEnvironment.getApplication()).getUserSession().getAccessUser());
    }

    @Test
    public void codeModeLetsListedDeviceIn() throws Exception {
        AppDriver.setDeviceId(LISTED);
        MainActivity activity = start("code", DEVICE);
        assertMainContent(activity, true);
        assertNull(AppDriver.fragment(activity, CODE));
    }

    @Test
    public void codeModeRefusesEmptyAndWrongCodesAndFinishesOnCancel() throws Exception {
        AppDriver.setDeviceId(OTHER);
        MainActivity activity = start("code", DEVICE);
        assertMainContent(activity, false);
        Dialog dialog = dialog(activity, CODE);
        // The code dialog shows the running device id in full, unlike the masked denial message.
        assertEquals(OTHER, ((TextView) dialog.findViewById(R.id.access_device_id)).getText().toString());
        TextView error = dialog.findViewById(R.id.access_code_error);

        // Pressing OK with nothing typed gives the empty-code error and leaves the dialog open.
        clickView(dialog, R.id.access_code_ok);
        assertEquals(activity.getString(R.string.access_code_empty), error.getText().toString());
        assertTrue(dialog.isShowing());

        // codes have access-code-length (8) digits, so four digits are never right
        ((EditText) dialog.findViewById(R.id.access_code_input)).setText("1234");
        clickView(dialog, R.id.access_code_ok);
        assertEquals(activity.getString(R.string.access_code_wrong), error.getText().toString());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        clickView(dialog, R.id.access_code_cancel);
        assertTrue(activity.isFinishing());
        assertMainContent(activity, false);
    }

    @Test
    public void codeModeWithoutDeviceIdShowsErrorAndFinishes() throws Exception {
        AppDriver.setDeviceId("");
        MainActivity activity = start("code", DEVICE);
        // With no device id, no code dialog appears; a message takes its place and OK finishes the
        // activity.
        assertNull(AppDriver.fragment(activity, CODE));
        assertTrue(message(activity).contains("Device ID not found"));
        click(dialog(activity, MESSAGE).getWindow().getDecorView(), "OK");
        assertTrue(activity.isFinishing());
        assertMainContent(activity, false);
    }

    @Test
    public void calcModeUnlocksOnCalcCode() throws Exception {
        MainActivity activity = start("calc", features("calc-code", "1234"));
        assertMainContent(activity, false);
        View calculator = AppDriver.fragment(activity, CALC).requireView();
        for (String key : new String[] {"1", "2", "3"}) {
            click(calculator, key);
        }
        // Waiting 400 ms after the partial code "123" leaves the calculator open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull(AppDriver.fragment(activity, CALC));

        click(calculator, "4");
        // Right after "4" the calculator is still there. It goes only once 400 ms of looper time
        // pass, so the unlock runs after a delay.
        assertNotNull(AppDriver.fragment(activity, CALC));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(AppDriver.fragment(activity, CALC));
        assertMainContent(activity, true);
    }

    @Test
    public void registerSkipRecordsDateAndEveryTimeShowsFormAgain() throws Exception {
        String body = features("register-skip-action", "every-time");
        MainActivity activity = start("register", body);
        assertMainContent(activity, false);
        click(AppDriver.fragment(activity, REGISTER).requireView(), activity.getString(R.string.register_skip));
        // Skipping stores today's date under registration-skip-date, closes the form and shows the
        // content.
        assertEquals(daysAgo(0), prefs().getString("registration-skip-date", null));
        assertNull(AppDriver.fragment(activity, REGISTER));
        assertMainContent(activity, true);

        assertNotNull(AppDriver.fragment(start("register", body), REGISTER));
    }

    private static boolean registerFormOnStart(String policy, int daysSinceSkip) throws Exception {
        // Stores a skip date daysSinceSkip days back and starts with the given policy and a
        // three-day wait. Content must show exactly when the form does not.
        prefs().edit().putString("registration-skip-date", daysAgo(daysSinceSkip)).commit();
        MainActivity activity = start("register",
                features("register-skip-action", policy, "register-skip-days", "3"));
        assertMainContent(activity, AppDriver.fragment(activity, REGISTER) == null);
        return AppDriver.fragment(activity, REGISTER) != null;
    }

    @Test
    public void registerSkipPoliciesDecideNextStart() throws Exception {
        // never-again keeps the form away even after 30 days. With after-days, 2 days keep it away
        // and 3 days bring it back, so reaching the wait exactly is enough.
        assertFalse(registerFormOnStart("never-again", 30));
        assertFalse(registerFormOnStart("after-days", 2));
        assertTrue(registerFormOnStart("after-days", 3));
    }

    @Test
    public void daysTrialExpiresShowsTextOnceResetsSettingsAndStops() throws Exception {
        AppDriver.define(security("any", "") + expiry("days", "true", "<expiry-days value=\"30\"/>"));
        settingsStore().edit().putString("interface-language", "fr").commit();
        MainActivity activity = AppDriver.start().get();
        assertMainContent(activity, true);
        assertEquals(daysAgo(0), prefs().getString("start-date", null));
        assertTrue(settingsStore().contains("interface-language"));

        // A start date 40 days back passes the 30-day limit.
        prefs().edit().putString("start-date", daysAgo(40)).commit();
        activity = AppDriver.start().get();
        assertMainContent(activity, false);
        assertTrue(message(activity).contains("Your trial has ended."));
        // Expiry empties the settings store and shows the filename text. With stop-on-expiry true,
        // OK finishes the activity.
        assertTrue(settingsStore().getAll().isEmpty());
        click(dialog(activity, MESSAGE).getWindow().getDecorView(), "OK");
        assertTrue(activity.isFinishing());

        // The next start does not show the text again, but the activity still finishes.
        activity = AppDriver.start().get();
        assertNull(AppDriver.fragment(activity, MESSAGE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateTrialExpiresWithoutStopShowsTextOnceAndGoesOn() throws Exception {
        AppDriver.define(security("any", "") + expiry("date", "false", "<expiry-date value=\"2999-01-01\"/>"));
        assertNull(AppDriver.fragment(AppDriver.start().get(), MESSAGE));

        AppDriver.define(security("any", "") + expiry("date", "false", "<expiry-date value=\"2000-01-01\"/>"));
        settingsStore().edit().putString("interface-language", "fr").commit();
        MainActivity activity = AppDriver.start().get();
        assertTrue(message(activity).contains("Your trial has ended."));
        assertTrue(settingsStore().getAll().isEmpty());
        // A past date shows the text and clears the settings store. Without stop-on-expiry the
        // content stays visible and OK does not finish.
        assertMainContent(activity, true);
        click(dialog(activity, MESSAGE).getWindow().getDecorView(), "OK");
        assertFalse(activity.isFinishing());

        // The message appears only once, and later starts go straight to the content.
        activity = AppDriver.start().get();
        assertNull(AppDriver.fragment(activity, MESSAGE));
        assertMainContent(activity, true);
        assertFalse(activity.isFinishing());
    }
}
