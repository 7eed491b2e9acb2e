/*
 * Building the screen takes two phases. onCreate loads the definition into AccessApp the first
 * time, applies the saved setting choices to it, inflates the layout and locks the drawer. The
 * first onResume while AccessApp reports the foreground runs the expiry and access checks. A
 * passed check, or a later onReady, calls showMainContent, which shows the action bar, unlocks the
 * drawer and sets accessGranted. refreshUi does nothing until that flag is set; after that it
 * rebuilds the title, main text, drawer menu and look. Drawer items from the definition and the
 * app's own items are told apart by menu group.
 */
package app.access;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import app.builder.AccessAppConfig;
import app.builder.AppConfig;
import app.builder.AppSettings;
import app.config.parser.AppDefinitionHandler;
import app.core.ResultCallback;
import app.fragments.PinFragment;
import app.fragments.SettingsFragment;
import app.fragments.UserFormFragment;
import app.fragments.UserListFragment;
import app.utils.TextFormatter;

/**
 * The app's start. It loads the app definition from the assets, runs the trial-expiry and access
 * checks once it is in the foreground, and when the user is let in shows the app's name with the
 * drawer: the definition's menu items, then settings, share and, where access codes are handed
 * out from this device, add user and users list.
 */
public class MainActivity extends AccessControlActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Opened from the APK's assets. If it cannot be read or parsed, onCreate ends with an
     * IllegalStateException.
     */
    private static final String DEFINITION_FILE = "app-definition.xml";

    /**
     * onNavigationItemSelected expects a GROUP_DEFINITION item's id to be DEFINITION_ITEM_BASE
     * plus its index in getMenuItems(). GROUP_APP items are sent to onAction by their own ids.
     */
    private static final int GROUP_DEFINITION = 1;
    private static final int GROUP_APP = 2;
    private static final int DEFINITION_ITEM_BASE = 1000;

    /**
     * These are the ids that handleAction switches on. They are used only inside GROUP_APP, so
     * they do not clash with definition ids offset by DEFINITION_ITEM_BASE.
     */
    private static final int ACTION_SETTINGS = 1;
    private static final int ACTION_SHARE = 2;
    private static final int ACTION_ADD_USER = 3;
    private static final int ACTION_USERS_LIST = 4;

    private View contentView;
    private SettingsStore settingsStore;
    /**
     * accessChecked makes the checks run at most once per activity instance. accessGranted gates
     * refreshUi and is never reset here.
     */
    private boolean accessChecked = false;
    private boolean accessGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsStore = new SettingsStore(this);
        AccessApp app = getAccessApp();
        // A new instance of this activity reuses the definition AccessApp already holds, so
        // parsing and applying saved choices happen only once.
        if (app.getAppConfig() == null) {
            AppConfig config = loadDefinition();
            // The saved choices are applied before the config is stored, so whatever reads it from
            // AccessApp sees them.
            settingsStore.applyAll(config);
            app.setAppConfig(config);
        }
        setSession(app.getAppConfig());
        TextFormatter.INSTANCE.setSettings(getSessionConfig());

        // Inflated without a parent and kept in contentView, because later steps look up the
        // toolbar, main text and drawer inside it.
        contentView = getLayoutInflater().inflate(R.layout.activity_main, null);
        ensureContentView();
        setSupportActionBar(contentView.findViewById(R.id.toolbar));
        initDrawer(R.id.drawer_layout, R.id.nav_view);
        getNavigationView().setNavigationItemSelectedListener(this);
        // The drawer stays locked until showMainContent unlocks it after access is granted.
        lockDrawer();
        setTitle(getAppName());
    }

    private AppConfig loadDefinition() {
        AccessAppConfig config = new AccessAppConfig();
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream in = getAssets().open(DEFINITION_FILE)) {
            new AppDefinitionHandler().parse(in, config);
        } catch (IOException | SAXException | ParserConfigurationException e) {
            throw new IllegalStateException("Cannot read the app definition " + DEFINITION_FILE, e);
        }
        return config;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is synced after the drawer's state has been restored, so its indicator
        // matches whether the drawer is open.
        getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks show dialogs, which the app only does once it is in the foreground.
        if (!accessChecked && getAccessApp().isReady()) {
            // The flag is set before the checks run, so a later onResume does not repeat them even
            // if they finish or stop the activity.
            accessChecked = true;
            checkTrialExpiry();
            AppSettings project = getSessionConfig();
            // The access check is skipped when checkTrialExpiry finished the activity, or when the
            // project shows an expiry with animation enabled. In either case the main content is
            // not shown from here.
            boolean stopped = isFinishing() ||
                    (project.isExpiryShown() && project.getAnimationOptions().isEnabled());
            if (!stopped) {
                checkAccessAndProceed(new ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // A false result leaves the drawer locked and the main text hidden;
                        // onReady can still show them later.
                        if (result) {
                            showMainContent();
                        }
                    }
                });
            }
        }
    }

    /**
     * Called when the user is let in after a calculator, register or access-code screen.
     */
    @Override
    protected void onReady() {
        showMainContent();
    }

    private void showMainContent() {
        // Set first, because the refreshUi call further down returns without doing anything until
        // it is true.
        accessGranted = true;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setActionBarShown(true);
        enableDrawerIndicator();
        // Synced again after the indicator is enabled, so the toggle shows the drawer icon.
        getDrawerToggle().syncState();
        unlockDrawer();
        contentView.findViewById(R.id.main_text).setVisibility(View.VISIBLE);
        refreshUi();
        dismissDialog();
    }

    private String getAppName() {
        AppConfig config = getSession();
        // Uses the name for the default interface language. A null or empty result falls back to
        // the app_name string resource.
        String name = config.getAppNames().getValueOrDefault(getSessionConfig().getLanguageSettings().getDefaultLanguage());
        return name != null && !name.isEmpty() ? name : getString(R.string.app_name);
    }

    @Override
    protected void refreshUi() {
        if (accessGranted) {
            String appName = getAppName();
            setTitle(appName);
            ((TextView) contentView.findViewById(R.id.main_text)).setText(appName);
            // The menu is rebuilt on every refresh. buildDrawerMenu clears it first, so repeated
            // refreshes do not duplicate items.
            buildDrawerMenu();
            applyDrawerColors();
            applyStatusBarColor();
            applyKeepScreenOn();
            applyLayoutDirection();
        }
    }

    private void buildDrawerMenu() {
        Menu menu = getNavigationView().getMenu();
        menu.clear();
        populateMenu(menu, GROUP_DEFINITION);
        addMenuItem(menu, ACTION_SETTINGS, "Menu_Settings", R.string.menu_settings,
                android.R.drawable.ic_menu_preferences);
        addMenuItem(menu, ACTION_SHARE, "Menu_Share", R.string.menu_share,
                android.R.drawable.ic_menu_share);
        // The add-user and users-list items appear only when isCodeRequired holds. In handleAction
        // they open the PIN create and PIN confirm screens.
        if (isCodeRequired()) {
            addMenuItem(menu, ACTION_ADD_USER, "Menu_Add_User", R.string.menu_add_user,
                    android.R.drawable.ic_menu_add);
            addMenuItem(menu, ACTION_USERS_LIST, "Menu_Users_List", R.string.menu_users_list,
                    android.R.drawable.ic_menu_agenda);
        }
    }

    // The title is the definition's text for the key, or the app's own text
    private void addMenuItem(Menu menu, int id, String key, int titleId, int iconId) {
        // The order value is DEFINITION_ITEM_BASE * 2 + id, so settings gets 2001, share 2002, add
        // user 2003 and users list 2004, keeping the app items in id order.
        MenuItem item = menu.add(GROUP_APP, id, DEFINITION_ITEM_BASE * 2 + id, titleId);
        item.setIcon(iconId);
        String title = translate(key);
        if (title != null) {
            item.setTitle(title);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        closeDrawer();
        if (item.getGroupId() == GROUP_DEFINITION) {
            // A definition item's index is its id minus DEFINITION_ITEM_BASE; for example, id 1002
            // selects getMenuItems().get(2).
            handleMenuItem(getSessionConfig().getMenuItems().get(item.getItemId() - DEFINITION_ITEM_BASE));
        } else {
            onAction(item.getItemId());
        }
        // Returning false tells the NavigationView not to show the tapped item as selected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button press to open or close the drawer; any other item goes
        // to the superclass.
        return getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleAction(int actionId) {
        switch (actionId) {
            case ACTION_SETTINGS:
                showFragment(new SettingsFragment(), TAG_SETTINGS);
                refreshUi();
                break;
            case ACTION_SHARE:
                showShare();
                break;
            case ACTION_ADD_USER:
                showPinCreate();
                break;
            case ACTION_USERS_LIST:
                showPinConfirm();
                break;
        }
    }

    @Override
    protected void onFragmentEvent(int event) {
        // Only keep-screen-on and layout direction are reapplied here. The title, menu and colours
        // are set again only by refreshUi.
        if (event == SettingsFragment.EVENT_SETTING_APPLIED) {
            applyKeepScreenOn();
            applyLayoutDirection();
        }
    }

    /**
     * Leaving the PIN screen goes back to where the user was before it.
     */
    @Override
    protected void handleCancel() {
        leavePinScreens();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then leaves the PIN screens, and only then falls
        // through to the default behaviour.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (hasPinTransaction() && isPinScreenShown()) {
            leavePinScreens();
        } else {
            super.onBackPressed();
        }
    }

    // The PIN entry or one of the screens it leads to
    private boolean isPinScreenShown() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        return fragment instanceof PinFragment || fragment instanceof UserFormFragment ||
                fragment instanceof UserListFragment;
    }

    private void leavePinScreens() {
        if (hasPinTransaction()) {
            // POP_BACK_STACK_INCLUSIVE also pops the stored entry itself, so every screen opened
            // from the PIN entry goes with it. Clearing it stops a later back press from popping
            // to it again. Without a stored entry, only the top entry is popped.
            getSupportFragmentManager().popBackStack(getTransactionPin(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            clearTransactionPin();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected SettingsStore getSettingsStore() {
        return settingsStore;
    }

    /**
     * The default shared preferences, which the user forms write too.
     */
    @Override
    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected int getContainerId() {
        // isPinScreenShown looks up the current fragment in this container.
        return R.id.fragment_container;
    }
}
