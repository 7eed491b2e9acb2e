/*
 * Gates an app screen behind a configurable access check, then hosts its fragments, drawer, menus
 * and message dialogs. checkAccessAndProceed reads the device access mode from the session's
 * AccessConfig. It may first route through a permission explanation. It then shows a calculator, a
 * registration form or an access-code dialog, or reports the outcome straight to a ResultCallback.
 * The calculator and registration screens leave through removeAuthFragments, which ends in
 * onReady. Access codes are derived from device ids by one of three digit-mixing routines chosen
 * by a setting, while the session, the back-stack counter and the current fragment id are state
 * shared by the navigation helpers.
 */
package app.access;

import app.fragments.AccessCodeDialog;
import app.fragments.CalculatorFragment;
import app.fragments.IdentifiedFragment;
import app.fragments.MessageConfig;
import app.fragments.MessageFragment;
import app.fragments.MessageHelper;
import app.fragments.MessageListener;
import app.fragments.PinFragment;
import app.fragments.SettingsFragment;
import app.fragments.SettingsListFragment;
import app.fragments.SettingsTimeFragment;
import app.fragments.ShareFragment;
import app.fragments.UserFormFragment;
import app.fragments.UserListFragment;

import access.control.AccessConfig;
import access.control.DeviceAccessMode;
import access.control.ResourceEntry;
import access.control.DialogButton;
import access.control.ExpiryRule;
import access.control.PromptPolicy;
import access.control.LayoutDirection;
import access.control.TranslationList;
import access.control.ViewportConfig;

import app.builder.AppConfig;
import app.builder.AppSettings;

import app.evlalin.WritingSystem;

import app.menu.ActionMenu;

import app.tools.CodeGenerator;
import app.tools.ViewUtils;

import app.navigation.MenuItemConfig;

import settings.Setting;

import app.util.DateHelper;
import util.StringHelper;
import app.utils.TextFormatter;

import app.core.DismissCallback;
import app.core.FontSpan;
import app.core.LoadingDialog;
import app.core.ResultCallback;
import app.core.SettingsListener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base activity that subclasses complete with the content view, fragment container, preferences
 * and settings store. Most configuration reads go through the session given to setSession. While
 * that is null, getSessionConfig returns null and the methods that check for it do nothing.
 */
public abstract class AccessControlActivity
        extends AppCompatActivity
        implements
        SettingsListener,
        ActionMenu.Listener,
        PinFragment.Listener,
        CalculatorFragment.Listener {

    /**
     * Tags passed to the fragment manager. Every removal and hasFragment check finds its fragment
     * by the same string used when it was added, so a tag must stay identical in both places.
     */
    private static final String TAG_PIN_ENTRY = "Fragment-PIN-Entry";
    private static final String TAG_CALCULATOR = "Fragment-Calculator";
    private static final String TAG_REGISTER = "Fragment-Users-Register";
    private static final String TAG_ENTER_CODE = "Fragment-Users-Input-Access-Code";
    protected static final String TAG_SHARE = "Fragment-Share";
    protected static final String TAG_SETTINGS_LIST = "Fragment-Settings-List";
    protected static final String TAG_SETTINGS = "Fragment-Settings";
    protected static final String TAG_ADD_USER = "Fragment-Users-Add";
    protected static final String TAG_USERS_LIST = "Fragment-Users-List";
    protected static final String TAG_ABOUT = "Fragment-About";

    /**
     * KEY_ACCESS_CODE, KEY_REGISTERED_USER and KEY_DATE are stored in getPreferences().
     * KEY_TRANSACTION_PIN and KEY_KEEP_SCREEN_ON are read from the session project's prefs.
     */
    private static final String KEY_ACCESS_CODE = "access-code";
    protected static final String KEY_TRANSACTION_PIN = "transaction-pin";
    private static final String KEY_REGISTERED_USER = "registered-user-id";
    private static final String KEY_DATE = "start-date";
    protected static final String KEY_KEEP_SCREEN_ON = "keep-screen-on";

    /**
     * Setting key whose value picks computeAccessCode's routine: "A", "BB", or anything else for
     * the default routine.
     */
    protected static final String ACCESS_CODE_ALGORITHM = "access-code-algorithm";
    /**
     * Written into the config by computeAccessCode when the config has no device id, so the code
     * generator has a seed before any code is computed.
     */
    protected static final String DEFAULT_DEVICE_ID = "A2Cx4FG6";

    /**
     * Prefix for back-stack entry names; combined with tranCount it gives "tr-1", "tr-2" and so
     * on.
     */
    private static final String BACK_TAG_PREFIX = "tr-";

    /**
     * Null until setSession is called; getSessionConfig and its callers depend on it.
     */
    private AppConfig session = null;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    /**
     * Last requested action bar visibility; hideActionBar sets it to false.
     */
    private boolean actionBarShown = true;

    /**
     * Callback from the latest checkAccessAndProceed call, kept so that request code 200 can
     * re-run the check with it after a permission grant.
     */
    private ResultCallback resultCallback;

    /**
     * Counts entries pushed by showFragment. nextTransactionTag increments it before building a
     * name, so back-stack names are unique within this activity instance.
     */
    private int tranCount = 0;
    /**
     * Id of the screen treated as current, 0 when unknown. The show methods set it directly, and
     * syncFragmentId and getFragmentId update it from the fragments themselves.
     */
    private int currentFragmentId = 0;
    /**
     * Guards ensureContentView so that setContentView runs at most once.
     */
    private boolean contentInflated = false;
    /**
     * Loading dialog made by createProgressDialog. dismissDialog closes it but keeps the
     * reference.
     */
    private LoadingDialog dialog;

    /**
     * Compares an entered code with the code derived for each known device id, removing spaces
     * first so that "12 34" matches "1234". It returns false for an empty code or when there are
     * no ids, and it stops at the first match.
     */
    private boolean matchesAccessCode(String code) {

        DeviceState state = getDeviceState();
        boolean result = false;
        if (StringHelper.isNotEmpty(code) && state.hasDeviceIds()) {
            for (String id : state.getDeviceIds()) {
                String generatedCode = computeAccessCode(id);
                result = code.replace(" ", "").equals(generatedCode);
                if (result) break;
            }
        }
        return result;
    }

    /**
     * Looks each device id up in the config's user store. On the first hit it records that user's
     * display name as the session's access user and returns true. A null or empty id list gives
     * false and leaves the session unchanged.
     */
    private boolean matchDeviceList(AccessConfig config) {

        List<String> deviceIds = getDeviceState().getDeviceIds();
        boolean result = false;
        ResourceEntry deviceUser = null;
        if (deviceIds != null && !deviceIds.isEmpty()) {
            for (String id : deviceIds) {
                deviceUser = config.getUserStore().findUser(id);
                if (deviceUser != null) {
                    result = true;
                    break;
                }
            }
        }
        if (deviceUser != null) {
            getAccessApp().getUserSession().setAccessUser(deviceUser.getDisplayName());
        }
        return result;
    }

    /**
     * Shows the localized access-denied text with %device-id% replaced by the masked first device
     * id, and finishes the activity when the message is dismissed. A fixed English text is used
     * when no translation exists.
     */
    private void showAccessDenied() {

        TranslationList list = getDeviceConfig().getRegistry().findTranslations("Access_Permission_Denied");
        String msg = list != null ?
                list.getValueOrDefault(getLanguageConfig().getTag()) :
                "Error: message missing for access denied";
        showErrorAndExit(msg.replaceAll("%device-id%", getLocalDeviceId()));
    }

    /**
     * Registered means a non-empty user id is stored under KEY_REGISTERED_USER.
     */
    private boolean isRegistered() {

        boolean result = false;
        SharedPreferences prefs = getPreferences();
        if (StringHelper.isNotEmpty(prefs.getString(KEY_REGISTERED_USER, ""))) {
            Log.i("AB-Register", "User already registered");
            result = true;
        }
        return result;
    }

    /**
     * An unregistered user sees the form unless a skip date is stored and the
     * "register-skip-action" policy rules it out. NEVER_AGAIN hides it for good. AFTER_DAYS hides
     * it until "register-skip-days" (default 3) days have passed since the skip date. EVERY_TIME,
     * an unrecognised policy or an unparsable date leaves the form shown.
     */
    private boolean shouldShowRegistration() {

        boolean result;
        if (isRegistered()) {
            result = false;
        } else {
            result = true;
            SharedPreferences preferences = getPreferences();
            String dateStr = preferences.getString("registration-skip-date", "");
            if (StringHelper.isNotEmpty(dateStr)) {
                String skipDialogPrompt = getDeviceConfig().getSettings().getStringOrDefault("register-skip-action", PromptPolicy.EVERY_TIME.getValue());
                if (StringHelper.isNotEmpty(skipDialogPrompt)) {
                    PromptPolicy policy = PromptPolicy.fromValue(skipDialogPrompt);
                    if (policy != null) {
                        switch (policy) {
                            case NEVER_AGAIN:
                                result = false;
                                break;
                            case AFTER_DAYS:
                                try {
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    Date d = df.parse(dateStr);
                                    if (d != null) {
                                        // Example: a check two days after the skip date, as
                                        // counted by DateHelper.between, gives 2 >= 3, which is
                                        // false, so the form stays hidden; from day three it shows
                                        // again.
                                        result = DateHelper.between(d, DateHelper.now(), TimeUnit.DAYS) >= getDeviceConfig().getSettings().getIntOrDefault("register-skip-days", 3);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns whether an activity accepted the ACTION_VIEW intent for the URL.
     */
    protected boolean openViewIntent(String url) {
        return launchIntent(url, Intent.ACTION_VIEW);
    }

    /**
     * Shows msg under the app name and finishes the activity on dismissal; it is the exit path for
     * access failures.
     */
    private void showErrorAndExit(String msg) {

        DismissCallback callback = new DismissCallback() {
            @Override
            public void onDismiss() {
                finish();
            }
        };
        showMessage(getSession().getAppName(), msg, callback, false);
    }

    /**
     * Untitled message with only an OK button and no action on dismissal.
     */
    public void showErrorMessage(String msg) {
        showMessage("", msg, null, false);
    }

    private PermissionHandler newPermissionHandler() {
        return new PermissionHandler(this);
    }

    /**
     * True once showPinEntry has stored a back-stack tag and clearTransactionPin has not removed
     * it.
     */
    protected boolean hasPinTransaction() {
        return StringHelper.isNotEmpty(getTransactionPin());
    }

    /**
     * Routine "A" takes CodeGenerator's string for the device id, seeded with the config's device
     * id. It writes each code point mod 10 from the last character to the first, pads the result
     * and cuts it to exactly the access-code length, then adds the first character's code point to
     * every digit mod 10. Example with input "AB" and length 2: 66%10=6 and 65%10=5 give "65"; the
     * shift of 65 turns these into (6+65)%10=1 and (5+65)%10=0, so the code is "10".
     */
    private String computeCodeA(String deviceId, AccessConfig config) {

        String input = new CodeGenerator(config.getDeviceId()).generate(deviceId);

        StringBuilder sb = new StringBuilder();
        int len = input.length();
        int lastIx = 0;
        for (int ix = len - 1; ix >= 0; --ix) {
            int charIx = input.codePointAt(ix);
            sb.append(charIx % 10);
            // The loop runs backwards, so lastIx ends as the code point at index 0, not the last
            // one.
            lastIx = charIx;
        }
        String temp = sb.toString();
        temp = StringHelper.pad(temp, config.getAccessCodeLength()).substring(0, config.getAccessCodeLength());
        sb.setLength(0);
        for (int ix = 0; ix < temp.length(); ++ix) {
            int n = Integer.parseInt(temp.substring(ix, ix+1));
            n = (n + lastIx) % 10;
            sb.append(Integer.toString(n));
        }
        temp = sb.toString();
        return temp;
    }

    /**
     * Routine "BB" leaves A's code unchanged for lengths up to 4. For longer codes it reorders the
     * digits as last, third-from-last, the middle from index 2, index 1, second-from-last, index
     * 0. It then adds k plus the position to each digit mod 10, where k is the product of the
     * first two reordered digits. Example: "123456" reorders to "643251", k=6*4=24, and
     * (n+24+ix)%10 gives "099930".
     */
    private String computeCodeBB(String deviceId, AccessConfig config) {

        String input = computeCodeA(deviceId, config);
        StringBuilder sb = new StringBuilder();
        if (config.getAccessCodeLength() > 4) {
            sb.append(input.charAt(input.length() - 1));
            sb.append(input.charAt(input.length() - 3));
            // For length 5 this middle part, substring(2, 2), is empty, yet each of the five
            // digits is still placed exactly once.
            sb.append(input.substring(2, input.length() - 3));
            sb.append(input.charAt(1));
            sb.append(input.charAt(input.length() - 2));
            sb.append(input.charAt(0));
            String temp = sb.toString();
            int a = Integer.parseInt(temp.substring(0, 1));
            int b = Integer.parseInt(temp.substring(1, 2));
            int k = a * b;
            sb.setLength(0);
            for (int ix = 0; ix < temp.length(); ++ix) {
                int n = Integer.parseInt(temp.substring(ix, ix + 1));
                sb.append(Integer.toString(((n + k + ix) % 10)));
            }
        } else {
            sb.append(input);
        }
        return sb.toString();
    }

    /**
     * The default routine adds BB's code, as a number, to 12347 times the sum of the device id's
     * hex digit values, then pads the result and cuts it to the access-code length. Example: id
     * "1a" sums to 1+10=11, and 11*12347=135817. If toInt reads BB's "099930" as 99930, the total
     * is 235747 before it is fitted to the length. Leading zeros of BB's code do not survive the
     * number conversion.
     */
    private String computeCodeDefault(String deviceId, AccessConfig config) {

        int n = StringHelper.toInt(computeCodeBB(deviceId, config), 0);
        int total = 0;
        for (int ix = 0; ix < deviceId.length(); ++ix) {
            // A character outside 0-9, a-f and A-F makes parseInt throw NumberFormatException.
            int temp = Integer.parseInt(deviceId.substring(ix, ix+1), 16);
            total += temp;
        }
        int result = n + total * 12347;
        String value = StringHelper.pad(String.valueOf(result), config.getAccessCodeLength());
        if (value.length() > config.getAccessCodeLength()) {
            value = value.substring(0,config.getAccessCodeLength());
        }
        return value;
    }

    /**
     * Pushes the PIN screen, then stores the tag of the back-stack entry just created under
     * KEY_TRANSACTION_PIN. The order matters: showFragment increments tranCount, so reading the
     * tag first would store the name of the previous entry.
     */
    protected void showPinEntry(int mode) {

        showFragment(PinFragment.newInstance(mode), TAG_PIN_ENTRY);
        getSessionConfig().getPrefs().putString(KEY_TRANSACTION_PIN, getTransactionTag());
    }

    /**
     * Display form of the first device id, passed through StringHelper.mask with 2; empty when
     * there are no ids.
     */
    private String getLocalDeviceId() {
        List<String> deviceIds = getDeviceState().getDeviceIds();
        return deviceIds != null && !deviceIds.isEmpty() ?
                StringHelper.mask(deviceIds.get(0),2) :
                "";
    }

    /**
     * App-rating and Facebook items have their own handlers. Any other item uses its localized
     * URL: "tel:" links in any letter case open the dialer, and everything else goes through
     * openUrl.
     */
    protected void handleMenuItem(MenuItemConfig item) {

        switch (item.getType()) {
            case APP_RATING:
                openAppStore();
                break;
            case FACEBOOK:
                openFacebookLink(item);
                break;
            default:
                String link = item.getUrl(getLanguageConfig().getTag());
                Log.i("AB-MenuItem", "Link: " + link);
                if (link.toLowerCase().startsWith("tel:")) {
                    launchIntent(link, Intent.ACTION_DIAL);
                } else {
                    openUrl(link);
                }
                break;
        }
    }

    /**
     * Ignores null or empty URLs. The result of openViewIntent is dropped, so a URL that no app
     * can open fails without notice.
     */
    protected void openUrl(String url) {
        if (StringHelper.isNotEmpty(url)) {
            // links without a scheme are treated as web addresses
            openViewIntent(!url.contains(":") ? "http://" + url : url);
        }
    }

    /**
     * Runs only when isCodeRequired holds. It pushes the user form in mode 22 with
     * computeAccessCode as its code hook; the close and cancel hooks do nothing.
     */
    private void showAddUser() {

        if (isCodeRequired()) {
            UserFormFragment fragment = UserFormFragment.newInstance(22);
            fragment.setCallback(new UserFormFragment.Callback() {
                @Override
                public void onClose() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public String computeCode(String deviceId) {
                    return computeAccessCode(deviceId);
                }
            });
            showFragment(fragment, TAG_ADD_USER);
            setCurrentFragmentId(22);
            refreshUi();
        }
    }

    /**
     * Adds a fresh calculator on top of the container with no back-stack entry, removing any
     * earlier one in the same transaction. It closes the loading dialog and locks the drawer
     * closed while the calculator shows. commitAllowingStateLoss lets this run even after state
     * was saved, but such a change may be lost if the activity is restored.
     */
    private void showCalculator() {

        // The content view must be set before a fragment can be added to getContainerId().
        ensureContentView();
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG_CALCULATOR);
        if (frag != null) {
            tr.remove(frag);
        }
        dismissDialog();
        CalculatorFragment calc = CalculatorFragment.newInstance();
        calc.setListener(this);
        tr.add(getContainerId(), calc, TAG_CALCULATOR);
        tr.commitAllowingStateLoss();
        setCurrentFragmentId(5);
        onPostInit();
        lockDrawer();
    }

    /**
     * apply() writes to disk in the background; the new value is readable through the same
     * preferences at once.
     */
    private void saveAccessCode(String code) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KEY_ACCESS_CODE, code);
        editor.apply();
    }

    private String getSavedAccessCode() {
        return getPreferences().getString(KEY_ACCESS_CODE, "");
    }

    /**
     * Shows the access-code dialog and removes any earlier one in the same transaction. Cancelling
     * finishes the activity. The dialog shows the unmasked first device id and checks entries
     * through matchesAccessCode. A saved code is stored and onReady runs, so on the next launch
     * checkAccessAndProceed accepts the stored code without showing the dialog.
     */
    private void showAccessCodeInput() {

        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG_ENTER_CODE);
        if (frag != null) {
            tr.remove(frag);
        }
        AccessCodeDialog dialog = AccessCodeDialog.newInstance(getStatusBarHeight());
        dialog.setCallback(new AccessCodeDialog.Callback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public String getShownDeviceId() {
                List<String> deviceIds = getDeviceState().getDeviceIds();
                return deviceIds != null && !deviceIds.isEmpty() ?
                        deviceIds.get(0) : "";
            }

            @Override
            public boolean onCodeCheck(String code) {
                return matchesAccessCode(code);
            }

            @Override
            public void onCodeSaved(String code) {
                saveAccessCode(code);
                onReady();
            }
        });
        dialog.show(tr, TAG_ENTER_CODE);
    }

    /**
     * Common exit from the calculator and registration screens. It creates a loading dialog, which
     * stays until dismissDialog is called, removes both screens in one transaction, unlocks the
     * drawer and calls onReady.
     */
    private void removeAuthFragments() {

        createProgressDialog();
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG_CALCULATOR);
        if (frag != null) {
            tr.remove(frag);
        }
        frag = getSupportFragmentManager().findFragmentByTag(TAG_REGISTER);
        if (frag != null) {
            tr.remove(frag);
        }
        tr.commitAllowingStateLoss();
        unlockDrawer();
        onReady();
    }

    // Derives the expected access code for a device id with the configured algorithm.
    protected String computeAccessCode(String deviceId) {

        // Trimming lets an id with surrounding whitespace produce the same code as the bare id.
        deviceId = deviceId.trim();
        AccessConfig config = getDeviceConfig();
        // The default id is set on the shared config object itself, so later calls and other
        // readers of the config see it too.
        if (!config.hasDeviceId()) {
            config.setDeviceId(DEFAULT_DEVICE_ID);
        }
        String code;
        // Any value other than exactly "A" or "BB" selects computeCodeDefault.
        String algo = config.getSettings().getString(ACCESS_CODE_ALGORITHM);
        if (algo.equals("A")) {
            code = computeCodeA(deviceId, config);
        } else if (algo.equals("BB")) {
            code = computeCodeBB(deviceId, config);
        } else {
            code = computeCodeDefault(deviceId, config);
        }
        return code;
    }

    private DeviceState getDeviceState() {
        return getAccessApp().getDeviceState();
    }

    /**
     * Name of the newest back-stack entry; "tr-0" before anything is pushed.
     */
    private String getTransactionTag() {
        return BACK_TAG_PREFIX + this.tranCount;
    }

    /**
     * Increments first, so the first pushed entry is named "tr-1".
     */
    private String nextTransactionTag() {
        tranCount++;
        return getTransactionTag();
    }

    /**
     * Registration screen, built like showCalculator but using the user form in mode 24. Closing
     * and cancelling both end registration through removeAuthFragments, the code hook returns
     * null, and the action bar is hidden while the form shows.
     */
    private void showRegister() {

        ensureContentView();
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG_REGISTER);
        if (frag != null) {
            tr.remove(frag);
        }
        dismissDialog();
        UserFormFragment fragment = UserFormFragment.newInstance(24);
        fragment.setCallback(new UserFormFragment.Callback() {
            @Override
            public void onClose() {
                removeAuthFragments();
            }

            @Override
            public void onCancel() {
                removeAuthFragments();
            }

            @Override
            public String computeCode(String deviceId) {
                return null;
            }
        });
        tr.add(getContainerId(), fragment, TAG_REGISTER);
        tr.commitAllowingStateLoss();
        setCurrentFragmentId(24);
        onPostInit();
        hideActionBar();
        lockDrawer();
    }

    /**
     * Returns false instead of throwing when no activity handles the intent; other runtime
     * exceptions still propagate.
     */
    private boolean launchIntent(String url, String action) {
        boolean result = false;
        try {
            Intent intent = new Intent(action);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
        }
        return result;
    }

    /**
     * Opens the store listing for the app package. On ActivityNotFoundException it tries the web
     * listing instead. The flags keep the store activity out of history and open it as a separate
     * task document.
     */
    private void openAppStore() {

        Uri marketUri = Uri.parse("market://details?id=" + getSession().getAppPackage());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getSession().getAppPackage()));
            startActivity(webIntent);
        }
    }

    /**
     * Tries the page id through the Facebook app scheme first. When the id is empty or no app
     * accepts that link, it opens the item's localized URL instead.
     */
    private void openFacebookLink(MenuItemConfig item) {
        String uri = item.getUrl(getLanguageConfig().getTag());
        String id = item.getFacebookPage(getLanguageConfig().getTag());
        if (!StringHelper.isNotEmpty(id) || !openViewIntent("fb://page/" + id)) {
            openViewIntent(uri);
        }
    }

    /**
     * Null when no fragment tagged TAG_SETTINGS is attached.
     */
    private SettingsFragment getSettingsFragment() {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS);
        if (frag != null) {
            return (SettingsFragment)frag;
        } else {
            return null;
        }
    }

    protected String translate(String key) {
        return TextFormatter.INSTANCE.format(key);
    }

    /**
     * Maps the session's LayoutDirection to a View constant. FROM_INTERFACE_LANGUAGE follows the
     * writing system's direction, FROM_TEXT asks getDefaultDirection, and RIGHT_TO_LEFT gives RTL.
     * A missing config, a missing direction or any other value gives LTR.
     */
    protected int getLayoutDirection() {

        int result = View.LAYOUT_DIRECTION_LTR;
        AppSettings config = getSessionConfig();
        if (config != null) {
            LayoutDirection textDir = config.getLayoutDirection();
            if (textDir != null) {
                switch (textDir) {
                    case FROM_INTERFACE_LANGUAGE:
                        result = View.LAYOUT_DIRECTION_LTR;
                        WritingSystem writingSystem = config.findFontSetting();
                        if (writingSystem != null && writingSystem.getDirection().isRightToLeft()) {
                            result = View.LAYOUT_DIRECTION_RTL;
                        }
                        break;
                    case FROM_TEXT:
                        result = getDefaultDirection();
                        break;
                    case RIGHT_TO_LEFT:
                        result = View.LAYOUT_DIRECTION_RTL;
                        break;
                }
            }
            // Every call rewrites "layout-direction" in the project prefs, including the calls
            // made through isRtl and applyLayoutDirection.
            config.getPrefs().putInt("layout-direction", result);
        }

        return result;
    }

    /**
     * Empty string when no PIN transaction tag is stored.
     */
    protected String getTransactionPin() {
        return getSessionConfig().getPrefs().getString(KEY_TRANSACTION_PIN, "");
    }

    /**
     * Uses commit(), which, unlike commitAllowingStateLoss, throws if it is called after the
     * activity saved its state.
     */
    protected void removeSettingsList() {

        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS_LIST);
        if (frag != null) {
            tr.remove(frag);
        }
        tr.commit();
    }

    /**
     * View that ensureContentView installs and that initDrawer searches for the drawer views.
     */
    public abstract View getContentView();

    /**
     * Subclass hooks: the store reset when checkTrialExpiry finds expiry, the cancel handler for
     * the PIN and calculator screens, a UI refresh after screen and language changes, the
     * preferences holding the access code, registration and start date, the container id for
     * fragment transactions, and the handler for menu actions.
     */
    protected abstract SettingsStore getSettingsStore();
    protected abstract void handleCancel();
    protected abstract void refreshUi();
    protected abstract SharedPreferences getPreferences();
    protected abstract int getContainerId();
    protected abstract void handleAction(int actionId);

    /**
     * Null when there is no session config.
     */
    protected WritingSystem getLanguageConfig() {

        WritingSystem result = null;
        AppSettings config = getSessionConfig();
        if (config != null) {
            result = config.findFontSetting();
        }
        return result;
    }

    /**
     * Direction used for FROM_TEXT; subclasses may override it, and the base returns LTR.
     */
    protected int getDefaultDirection() {
        return View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Searches only the first navigation header, and does nothing when there is no drawer, no
     * header or no matching ImageView.
     */
    protected void setHeaderImage(int headerId, int resource) {

        NavigationView navView = getNavigationView();
        if (navView != null && navView.getHeaderCount() > 0) {
            ImageView iv = navView.getHeaderView(0).findViewById(headerId);
            if (iv != null) {
                iv.setImageResource(resource);
            }
        }
    }

    /**
     * Must run after the content view exists, because it looks up both views in getContentView().
     * It sets drawerLayout, which applyStatusBarColor and the drawer helpers need, and installs a
     * toggle with a white arrow and the white LTR home icon; updateHomeIcon later picks the RTL
     * icon when needed. The overridden open and close callbacks only call super.
     */
    protected void initDrawer(int drawerLayoutId, int navigationViewId) {

        drawerLayout = getContentView().findViewById(drawerLayoutId);
        navigationView = getContentView().findViewById(navigationViewId);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, DrawerStrings.open, DrawerStrings.close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);

        Drawable drawable = getTintedDrawable(DrawerIcons.homeLtr, Color.WHITE);
        drawerToggle.setHomeAsUpIndicator(drawable);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    protected Drawable getTintedDrawable(int drawableId, int color) {
        return ViewUtils.getDrawable(this, drawableId, color);
    }

    protected int dpToPx(int dpVal) {
        return ViewUtils.dpToPx(this, dpVal);
    }

    /**
     * Adds one item per configured menu entry, under group idBase, with id and order equal to 1000
     * plus the entry's index. The third entry, for example, gets 1002, so an id minus 1000 is the
     * index in getMenuItems().
     */
    protected void populateMenu(Menu menu, int idBase) {

        AppSettings config = getSessionConfig();
        if (config != null) {
            int n = 0;
            String title;
            for (MenuItemConfig item : config.getMenuItems()) {
                title = item.getLabel(getLanguageConfig().getTag());
                int id = n + 1000;
                MenuItem menuItem = menu.add(idBase, id, id, title);
                if (item.hasIcon()) {
                    // An icon is taken from the image sized for a 24dp square in pixels, or from
                    // the last image when none matches, and decoded from assets.
                    int sizeInPx = dpToPx(24);
                    ViewportConfig viewport = item.getImages().findAt(sizeInPx, sizeInPx);
                    if (viewport == null) {
                        viewport = item.getImages().findLast();
                    }
                    Bitmap bitmap = ViewUtils.loadBitmap(getAssets(), viewport.getSource());
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    menuItem.setIcon(drawable);
                }
                ++n;
            }
        }
    }

    /**
     * Reads the drawer background, item text and icon colors from the project's style entries,
     * with white and black as fallbacks, then reapplies the menu fonts. Needs initDrawer first,
     * because getNavigationView returns the view that initDrawer stores.
     */
    protected void applyDrawerColors() {

        AppSettings appSettings = getSessionConfig();
        if (appSettings != null) {
            int bgColor = ViewUtils.parseColorOrDefault(appSettings.translate("ui.drawer", "background-color"), Color.WHITE);
            getNavigationView().setBackgroundColor(bgColor);

            // One color is given to the unchecked, checked and default states, so selecting an
            // item does not change its color. The empty last row matches any state.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            int textColorAll = ViewUtils.parseColorOrDefault(appSettings.translate("ui.drawer.item.text", "color"), Color.BLACK);
            int[] textColorArray = new int[]{textColorAll,textColorAll,textColorAll};
            int iconColorAll = ViewUtils.parseColorOrDefault(appSettings.translate("ui.drawer.item.icon", "color"), Color.BLACK);
            int[] iconColorArray = new int[]{iconColorAll,iconColorAll,iconColorAll};
            ColorStateList textColors = new ColorStateList(states, textColorArray);
            getNavigationView().setItemTextColor(textColors);
            ColorStateList iconColors = new ColorStateList(states, iconColorArray);
            getNavigationView().setItemIconTintList(iconColors);
            applyMenuFonts();
        }
    }

    /**
     * The font size is the writing system's relative size as a percent of 14. For example, 120
     * gives 16.8. A value of 100 or no writing system leaves the size at 0, which keeps the
     * current size. Items inside submenus are styled as well as top-level items.
     */
    protected void applyMenuFonts() {
        AppSettings config = getSessionConfig();
        if (config != null) {
            Typeface itemFont = getTypeface("ui.drawer.item.text");
            WritingSystem writingSystem = config.findFontSetting();
            float newSize = 0;
            if (writingSystem != null && writingSystem.getFontRelativeSize() != 100) {
                newSize = (float) (writingSystem.getFontRelativeSize() * 14 / 100.0);
            }
            Menu navViewMenu = getNavigationView().getMenu();
            for (int ix = 0; ix < navViewMenu.size(); ++ix) {
                MenuItem item = navViewMenu.getItem(ix);
                Menu itemMenu = item.getSubMenu();
                if (itemMenu != null && itemMenu.size() > 0) {
                    for (int jx = 0; jx < itemMenu.size(); ++jx) {
                        MenuItem subItem = itemMenu.getItem(jx);
                        applyTitleFont(subItem, itemFont, newSize);
                    }
                }
                applyTitleFont(item, itemFont, newSize);
            }
        }
    }

    /**
     * Wraps the whole title in a FontSpan when a font or a size is given; otherwise it sets the
     * same title again.
     */
    private void applyTitleFont(MenuItem item, Typeface newFont, float newSize) {
        if (newFont != null || newSize > 0) {
            SpannableString s = new SpannableString(item.getTitle());
            FontSpan span = new FontSpan(newFont, this, newSize);
            s.setSpan(span, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(s);
        } else {
            item.setTitle(item.getTitle());
        }
    }

    protected TypefaceProvider getTypefaceProvider() {
        return TypefaceProvider.INSTANCE;
    }

    protected Typeface getTypeface(String elementType) {
        return getTypefaceProvider().getTypeface(getSession(), elementType, this);
    }

    /**
     * Drops the message silently while the app is not ready. Loggable messages are logged with
     * newlines flattened and the title prefixed. Any message already showing is removed in the
     * same transaction, so only one is shown at a time.
     */
    public void showMessageDialog(MessageConfig config) {

        if (!getAccessApp().isReady()) {
            return;
        }

        if (config.isLoggable()) {
            String msg = config.getMessage().replace('\n',' ');
            if (config.hasTitle()) {
                msg = config.getTitle() + ": " + msg;
            }
            Log.i("AB-Message", msg);
        }
        MessageFragment msg = getMessageFragment();
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        if (msg != null) {
            tr.remove(msg);
        }
        msg = MessageFragment.newInstance(config);
        msg.show(tr, "Fragment-Message");
    }

    protected MessageFragment getMessageFragment() {
        Fragment frag = getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        if (frag != null) {
            return (MessageFragment)frag;
        } else {
            return null;
        }
    }

    /**
     * Offers only an OK button. Any button click runs the callback when one is given; state
     * changes go to MessageHelper.
     */
    public void showMessage(String title, String message, final DismissCallback callback, boolean showCancel) {

        MessageConfig config = new MessageConfig(title, message);
        config.setButtons(EnumSet.of(DialogButton.OK));
        config.setListener(new MessageListener() {
            @Override
            public void onStateChanged(MessageFragment msg, int id, boolean state) {
                MessageHelper.handleAction(this, msg, id, state);
            }

            @Override
            public void onButtonClick(MessageFragment msg, DialogButton button) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        showMessageDialog(config);
    }

    /**
     * Passes the setting's position in the config builder to the fragment rather than the Setting
     * object.
     */
    public void showSettingsTime(Setting item, SettingsListener listener) {

        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        SettingsTimeFragment sTime = SettingsTimeFragment.newInstance(getSession().getConfigBuilder().indexOf(item));
        sTime.setListener(listener);
        sTime.show(tr, "Fragment-Settings-Time");
    }

    protected void onFragmentEvent(int event) {
    }

    /**
     * Does nothing before initDrawer has created the toggle.
     */
    protected void enableDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    protected void disableDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    /**
     * Needs drawerLayout from initDrawer. It applies only when a status bar color is configured,
     * with black as the fallback passed to parseColorDrawable.
     */
    protected void applyStatusBarColor() {
        AppSettings config = getSessionConfig();
        if (config != null) {
            String colorStr = config.translate("ui.bar.status", "background-color");
            if (StringHelper.isNotEmpty(colorStr)) {
                ColorDrawable drawable = ViewUtils.parseColorDrawable(colorStr, Color.BLACK);
                drawerLayout.setStatusBarBackground(drawable);
            }
        }
    }

    /**
     * With a font, the title becomes a spanned copy of the translation and the plain text is set
     * as the condensed title; a null translation gives an empty title. Without a font, the
     * translation is set as it is.
     */
    protected void setMenuTitle(MenuItem item, String key, Typeface font) {

        if (item != null) {
            String value = translate(key);
            if (font != null) {
                if (value != null) {
                    SpannableString st = new SpannableString(value);
                    FontSpan span = new FontSpan(font);
                    st.setSpan(span, 0, st.length(), 0);
                    item.setTitle(st);
                    item.setTitleCondensed(value);
                } else {
                    item.setTitle("");
                }
            } else {
                item.setTitle(value);
            }
        }
    }

    protected void setActionBarShown(boolean shown) {
        this.actionBarShown = shown;
    }

    /**
     * Records the hidden state even when there is no action bar to hide.
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setActionBarShown(false);
    }

    /**
     * Stores the callback first, so that a later permission grant can re-run this method with it
     * through request code 200. When access codes are required and a needed permission is missing,
     * it shows an explanation whose dismissal requests the permission, and returns without calling
     * the callback. Otherwise it acts on the device mode and passes the result to the callback.
     * True means the caller may continue now; false means a calculator, registration form, code
     * dialog or exit message has taken over. With no session config nothing happens, and the
     * callback is not called.
     */
    protected void checkAccessAndProceed(ResultCallback callback) {

        AppSettings config = getSessionConfig();
        resultCallback = callback;
        if (config != null) {
            boolean result = false;
            AccessConfig audio = config.getAudioSettings();
            DeviceAccessMode mode = audio.getDeviceMode();
            boolean proceed = false;
            DeviceState deviceState = getDeviceState();
            PermissionHandler permHandler = newPermissionHandler();
            if (audio.requiresAccessCode() && deviceState.requiresPermission()) {
                if (!deviceState.hasPermission(permHandler)) {
                    DismissCallback dismissCallback = new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            getDeviceState().requestPermission(newPermissionHandler());
                        }
                    };
                    String msg = audio.getRegistry().getTranslation("Access_Explain_Permission", getLanguageConfig().getTag());
                    showMessage(getSession().getAppName(), msg, dismissCallback, false);
                } else {
                    proceed = true;
                }
            } else {
                proceed = true;
            }
            if (proceed) {
                switch (mode) {
                    // The result stays false here; the app continues once onCodeChanged sees the
                    // calculator code.
                    case CALCULATOR:
                        showCalculator();
                        break;
                    case ANY_DEVICE:
                        result = true;
                        break;
                    case RESTRICTED_DEVICES:
                        result = matchDeviceList(audio);
                        if (!result) {
                            showAccessDenied();
                        }
                        break;
                    case CODE_REQUIRED:
                        // isCodeRequired is true when a device id is listed in the user store.
                        // Otherwise the stored code is checked, and the code dialog opens when it
                        // does not match. A device with no ids gets an exit message.
                        result = isCodeRequired();
                        if (!result) {
                            if (!deviceState.hasDeviceIds()) {
                                showErrorAndExit("Device ID not found");
                            } else {
                                if (matchesAccessCode(getSavedAccessCode())) {
                                    result = true;
                                } else {
                                    showAccessCodeInput();
                                }
                            }
                        }
                        break;
                    case REGISTER:
                        if (shouldShowRegistration()) {
                            showRegister();
                        } else {
                            result = true;
                        }
                        break;

                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }
    }

    /**
     * The bar reports height 0 before layout, so the theme's actionBarSize is resolved instead.
     */
    public int getActionBarHeight() {
        int height = getSupportActionBar().getHeight();
        if (height == 0) {
            TypedValue value = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                height = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
            }
        }
        return height;
    }

    /**
     * Uses the top of the visible window frame, which can be 0 before layout. It then falls back
     * to the system "status_bar_height" dimension when that resource exists.
     */
    public int getStatusBarHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = Math.max(r.top, 0);
        if (statusBarHeight == 0) {
            int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Null when no session has been set.
     */
    protected AppSettings getSessionConfig() {
        AppConfig config = getSession();
        return config != null ? config.getProject() : null;
    }

    protected void onNavigate(String destination) {
    }

    protected NavigationView getNavigationView() {
        return navigationView;
    }

    /**
     * Closes any open settings list first so that only one is shown, and passes the setting's
     * index in the config builder.
     */
    public void showSettingsList(Setting item, SettingsListener listener) {

        removeSettingsList();
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        SettingsListFragment sList = SettingsListFragment.newInstance(getSession().getConfigBuilder().indexOf(item));
        sList.setListener(listener);
        sList.show(tr, TAG_SETTINGS_LIST);
    }

    protected boolean isDrawerClosed() {
        return !isDrawerOpen();
    }

    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    protected void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    protected void setCurrentFragmentId(int fragmentId) {
        currentFragmentId = fragmentId;
    }

    protected int getCurrentFragmentId() {
        return currentFragmentId;
    }

    protected boolean isSettingsShown() {
        return hasFragment(TAG_SETTINGS);
    }

    protected boolean isAboutShown() {
        return hasFragment(TAG_ABOUT);
    }

    /**
     * True while a fragment with this tag is attached, including a dialog fragment.
     */
    protected boolean hasFragment(String id) {
        return getSupportFragmentManager().findFragmentByTag(id) != null;
    }

    protected boolean isShareShown() {
        return hasFragment(TAG_SHARE);
    }

    protected void onReady() {
    }

    protected void onPostInit() {
    }

    protected void ensureContentView() {
        if (!contentInflated) {
            setContentView(getContentView());
            contentInflated = true;
        }
    }

    /**
     * Sets id 4 after showFragment, overriding any id that syncFragmentId took from the fragment.
     */
    protected void showShare() {
        showFragment(new ShareFragment(), TAG_SHARE);
        setCurrentFragmentId(4);
        refreshUi();
    }

    /**
     * Runs only when isCodeRequired holds; the current id changes only through syncFragmentId.
     */
    protected void showUsersList() {
        if (isCodeRequired()) {
            showFragment(UserListFragment.newInstance(), TAG_USERS_LIST);
            refreshUi();
        }
    }

    /**
     * Does nothing without a session config.
     */
    protected void clearTransactionPin() {
        AppSettings project = getSessionConfig();
        if (project != null) {
            project.getPrefs().remove(KEY_TRANSACTION_PIN);
        }
    }

    /**
     * Replaces the container's content and pushes a uniquely named back-stack entry, so Back
     * returns to the previous fragment. commit() throws if state was already saved. The current id
     * is then taken from the fragment when it reports one.
     */
    protected void showFragment(Fragment fragment, String returnTag) {
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        tr.replace(getContainerId(), fragment, returnTag);
        tr.addToBackStack(nextTransactionTag());
        tr.commit();
        syncFragmentId(fragment);
    }

    /**
     * An id of 0 is ignored, which leaves the previous current id in place.
     */
    protected void syncFragmentId(Fragment fragment) {
        if (fragment instanceof IdentifiedFragment) {
            IdentifiedFragment identifiedFragment = (IdentifiedFragment)fragment;
            int fragmentId = identifiedFragment.getFragmentId();
            if (fragmentId != 0) {
                setCurrentFragmentId(fragmentId);
            }
        }
    }

    /**
     * Reads the fragment now in the container. Unlike syncFragmentId, it writes 0 when the
     * container is empty or the fragment reports no id.
     */
    protected int getFragmentId() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        int fragmentId = 0;
        if (fragment != null) {
            if (fragment instanceof IdentifiedFragment) {
                fragmentId = ((IdentifiedFragment) fragment).getFragmentId();
            }
        }
        setCurrentFragmentId(fragmentId);
        return fragmentId;
    }

    protected AppConfig getSession() {
        return session;
    }

    protected void setSession(AppConfig session) {
        this.session = session;
    }

    /**
     * True only in CODE_REQUIRED mode when a device id is listed in the config's user store.
     * Through matchDeviceList it also sets the session's access user. It gates adding users, the
     * users list and PIN creation.
     */
    protected boolean isCodeRequired() {
        boolean result = false;
        AppSettings config = getSessionConfig();
        if (config != null) {
            AccessConfig device = config.getAudioSettings();
            if (device.getDeviceMode() == DeviceAccessMode.CODE_REQUIRED) {
                result = matchDeviceList(device);
            }
        }
        return result;
    }

    protected void applyKeepScreenOn() {
        // Calls getSession() without a null check, so a session must be set first.
        if (getSession().getProject().getPrefs().getBoolean(KEY_KEEP_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Applies the computed direction to the whole window, then swaps the home icon to match it.
     */
    protected void applyLayoutDirection() {
        int dir = getLayoutDirection();
        getWindow().getDecorView().setLayoutDirection(dir);
        updateHomeIcon();
    }

    /**
     * isRtl recomputes the direction, which also rewrites the stored "layout-direction" pref.
     */
    protected void updateHomeIcon() {
        if (drawerToggle != null) {
            Drawable drawable = getTintedDrawable(isRtl() ? DrawerIcons.homeRtl : DrawerIcons.homeLtr, Color.WHITE);
            drawerToggle.setHomeAsUpIndicator(drawable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the background state to the application on every pause.
        getAccessApp().onBackground();
    }

    protected AccessApp getAccessApp() {
        return (AccessApp)getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final AccessApp app = getAccessApp();
        app.onForeground();
        // The pending code is cleared before it is handled, so a result queued while the app was
        // not ready runs once, on the first resume after it.
        if (app.hasPendingRequest()) {
            int requestCode = app.getPendingRequestCode();
            app.clearPendingRequest();
            handleRequestCode(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, and a denial does nothing. A granted request is
        // handled now when the app is ready; otherwise it is passed to queuePermissionRequest.
        boolean result = false;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        if (result) {
            if (getAccessApp().isReady()) {
                handleRequestCode(requestCode);
            } else {
                getAccessApp().queuePermissionRequest(requestCode);
            }
        }
    }

    /**
     * Code 200 re-runs the access check with the callback stored by the last
     * checkAccessAndProceed. Code 203 refreshes the share screen when it is attached. Other codes
     * are ignored.
     */
    protected void handleRequestCode(final int requestCode) {
        switch (requestCode) {
            case 200:
                checkAccessAndProceed(resultCallback);
                break;
            case 203:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SHARE);
                if (fragment != null) {
                    ((ShareFragment)fragment).refresh();
                }
                break;
        }
    }

    protected boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Mode 1 is PIN creation, allowed only when isCodeRequired holds; showPinConfirm uses mode 2
     * with no such check.
     */
    protected void showPinCreate() {

        if (isCodeRequired()) {
            showPinEntry(1);
            refreshUi();
        }
    }

    protected void showPinConfirm() {

        showPinEntry(2);
        refreshUi();
    }

    /**
     * False when there is no drawer.
     */
    protected boolean isDrawerOpen() {
        return drawerLayout != null ? drawerLayout.isDrawerOpen(Gravity.START) : false;
    }

    /**
     * Closes the settings list and applies the change to the settings screen, if one is shown. A
     * change to "interface-language" also refreshes the UI. Without a settings screen, nothing is
     * applied.
     */
    @Override
    public void onSettingChanged(Setting setting) {

        removeSettingsList();
        final SettingsFragment settings = getSettingsFragment();
        if (settings != null) {
            settings.applyPreference(setting);
            String key = setting.getKey();
            if (key != null) {
                if (key.equals("interface-language")) {
                    refreshUi();
                }
            }
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * A PIN accepted in mode 1 leads to the add-user form, and in mode 2 to the users list; both
     * targets check isCodeRequired again.
     */
    @Override
    public void onPinAccepted(int mode) {
        if (mode == 1) {
            showAddUser();
        } else if (mode == 2) {
            showUsersList();
        }
    }

    @Override
    public void onCancel() {
        handleCancel();
    }

    /**
     * When the typed code equals the config's calculator code, it waits 400 ms on the main looper
     * and then leaves the calculator through removeAuthFragments. Other codes are ignored.
     */
    @Override
    public void onCodeChanged(String code) {

        AccessConfig config = getDeviceConfig();
        if (config != null) {
            if (config.getCalcCode().equals(code)) {
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeAuthFragments();
                    }
                }, 400);
            }
        }
    }

    protected AccessConfig getDeviceConfig() {
        return getSessionConfig().getAudioSettings();
    }

    @Override
    public void onEvent(int event) {
        onFragmentEvent(event);
    }

    @Override
    public void onAction(int actionId) {
        handleAction(actionId);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Does nothing before createProgressDialog has run.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void createProgressDialog() {
        dialog = LoadingDialog.create(this);
    }

    /**
     * Applies only when the rule is limited. The first check stores today as the start date in
     * yyyy-MM-dd form; later checks parse it, and today is kept if parsing fails. Both calendars
     * have their 12-hour HOUR field set to 0 before the rule compares them.
     */
    protected void checkTrialExpiry() {

        boolean expired = false;
        AppSettings project = getSessionConfig();
        ExpiryRule rule = project != null ? project.getAnimationOptions() : null;
        if (rule != null && rule.isLimited()) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(Calendar.HOUR, 0);
            SharedPreferences prefs = getPreferences();
            String storedDate = prefs.getString(KEY_DATE, "");
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            if (StringHelper.isNotEmpty(storedDate)) {
                try {
                    d = df.parse(storedDate);
                    if (d != null) {
                        startDate.setTime(d);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_DATE, df.format(startDate.getTime()));
                editor.apply();
            }
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR, 0);
            expired = rule.isExpired(startDate, now);
            // Once expired, every check resets the settings store. The first time per project it
            // shows the rule's hint, and later checks finish the activity at once when the rule is
            // enabled.
            if (expired) {
                getSettingsStore().reset();
                final DismissCallback dismissCallback = new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // Reads the rule again from the session config at dismissal, rather than
                        // using the rule captured above.
                        if (getSessionConfig().getAnimationOptions().isEnabled()) {
                            finish();
                        }
                    }
                };

                if (!project.isExpiryShown()) {
                    project.setExpiryShown(true);
                    showMessage("", rule.getHint(), dismissCallback, false);
                } else {
                    if (rule.isEnabled()) {
                        finish();
                    }
                }
            }
        }
    }

}
