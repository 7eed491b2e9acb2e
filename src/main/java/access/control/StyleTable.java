/*
 * Registers a fixed table of CSS styles with the app's style sheet manager. applyStyles walks the
 * table in order. A row with a selector updates or creates a selectable panel holding that CSS,
 * while a row with an empty selector adds a group panel under its display name, so the order of
 * rows decides which group each style follows. Each panel then gets the text component type and an
 * app-level scope set. Colour properties in the table name symbols such as BackgroundColor rather
 * than literal colours, and this class passes every style string through unchanged.
 */
package access.control;

import java.util.EnumSet;
import ui.PanelScope;
import ui.UiPanel;
import app.builder.AppSettings;
import util.StringHelper;
import app.styles.ComponentType;

/**
 * Abstract and made only of static members, so it is used through applyStyles and never
 * instantiated.
 */
public abstract class StyleTable {
    // Each row: selector, display name, style; an empty selector starts a new group
    private static final String[][] styles = {
        {"", "Settings", ""},
        {"body.settings", "Settings Body", "margin-top: 6px; margin-bottom: 6px; margin-left: 0; margin-right: 0; background-color: BackgroundColor; font-size: 16px;"},
        {"body.settings-list", "Settings List Body", "margin-top: 6px; margin-bottom: 6px; margin-left: 3px; margin-right: 3px; background-color: DialogBackgroundColor; font-size: 16px;"},
        {"div.settings-category", "Settings Category", "color: TitlesColor; font-weight:bold; margin-top:12px; margin-left: 6px; margin-right: 6px;"},
        {"div.settings-item", "Settings Item", "padding: 16px;"},
        {"div.settings-separator", "Settings Separator", "border-top: 1px solid SettingsSeparatorColor;"},
        {"div.settings-title", "Settings Item Title", "color: SettingsTitleColor;"},
        {"div.settings-summary", "Settings Item Summary", "color: SettingsSummaryColor; font-size: 90%; margin-top: 2px;"},
        {"div.settings-checkbox-right", "Settings Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
        {"div.settings-checkbox-left", "Settings Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
        {"div.settings-list-title", "Settings List Title", "color: TitlesColor; font-size: 20px; font-weight:bold; margin-top:12px; margin-bottom: 16px;"},
        {"div.settings-list-entry", "Settings List Entry", "margin-top: 16px; margin-bottom: 16px;"},
        {"div.settings-list-entry-name", "Settings List Entry Name", "color: SettingsTitleColor; overflow:hidden; font-size: 18px; margin-top: 6px;"},
        {"div.settings-radio-left", "Settings Radio Button", "float:left; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},
        {"div.settings-radio-right", "Settings Radio Button", "float:right; width: 28px; margin-left: 3px; margin-right: 3px; margin-top: 0px;"},

        {"", "Message Box", ""},
        {"body.message", "Message Box Body", "margin: 0; background-color: DialogBackgroundColor; font-size: 16px;"},
        {"div.message-title", "Message Box Title", "padding-left:20px; padding-right:20px; padding-bottom:8px; color: TitlesColor; font-weight:bold; font-size: 125%;"},
        {"div.message-text", "Message Box Text", "padding-left:20px; padding-right:20px; color: TextColor; font-size: 100%;"},
        {"div.message-checkbox", "Message Box Checkbox Block", "padding-left:20px; padding-right:20px; padding-top:24px; padding-bottom:12px;"},
        {"div.message-checkbox-caption", "Message Box Checkbox Caption", "color: TextColor; font-size: 100%; overflow: hidden;"},

        {"div.message-checkbox-left", "Message Box Checkbox", "float:left; overflow:hidden; width: 28px; margin-left: 1px; margin-right: 3px; margin-top: 0px;"},
        {"div.message-checkbox-right", "Message Box Checkbox", "float:right; overflow:hidden; width: 28px; margin-left: 3px; margin-right: 1px; margin-top: 0px;"},

        {"div.message-footer", "Message Box Footer",  "position: absolute; bottom: 0; margin: 0; min-height: 52px; width: 100%;"},

        {"button.message-button", "Message Box Button", "color: TitlesColor; background-color: transparent; font-weight: bold; letter-spacing: .08929em; text-transform: uppercase; height: 36px; min-width: 64px; vertical-align: middle; border: none; outline: none; padding: 0 16px;"},

        {"", "User Accounts", ""},
        {"ui.user-account.background", "User Accounts Background", "background-color: BackgroundColor; "},
        {"ui.user-account.title", "User Accounts Title", "color: TitlesColor; "},
        {"ui.user-account.text", "User Accounts Text", "color: TextColor; "},
        {"ui.user-account.hint", "User Accounts Hint", "color: HintColor; "},
        {"ui.user-account.button.major", "User Accounts Major Button", "color: ShareButtonTextColor; background-color: ShareButtonColor; text-transform: uppercase;"},
        {"ui.user-account.button.minor", "User Accounts Minor Button", "color: TextColor;"},

    };

    /**
     * Can run more than once: a style row whose selector already has a panel gets its CSS replaced
     * rather than a second panel. Group rows, however, call addPanel on every run, and this method
     * does not check for an existing group first.
     */
    public static void applyStyles(AppSettings appSettings) {
        for (String[] styling: styles) {
            // A fresh set is built for each row, so no two panels share the same mutable scope set
            // object.
            EnumSet scopes = EnumSet.noneOf(PanelScope.class);
            scopes.add(PanelScope.APP_LEVEL);

            UiPanel panel;

            String selector = styling[0];
            String name = styling[1];
            String style = styling[2];

            // An empty selector marks a group heading; the table has three of these, Settings,
            // Message Box and User Accounts, and their style column is never read.
            if (StringHelper.isNotEmpty(selector)) {
                // Panels are looked up by selector, not by display name, which matters because
                // several rows share a name, such as the two Settings Checkbox rows.
                panel = appSettings.getStyleSheetManager().getPanel(selector);
                if (panel != null) {
                    panel.setCss(style);
                }
                else {
                    // A new panel takes the row's display name, its CSS, and the fixed kind
                    // "text".
                    panel = appSettings.getStyleSheetManager().createPanel(selector, name, style, "text");
                }
                // Runs for both found and created panels, so every style row ends up selectable;
                // group panels are not marked selectable here.
                panel.setSelectable(true);
            }
            else {
                panel = appSettings.getStyleSheetManager().addPanel(name);
            }
            // Applied to group panels and style panels alike, after the branch has chosen which
            // panel to use.
            panel.setComponentType(ComponentType.TEXT);
            panel.setScopes(scopes);
        }
    }

}
