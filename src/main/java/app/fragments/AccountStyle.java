package app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import app.access.AccessApp;
import app.builder.AppSettings;
import app.tools.ViewUtils;

/**
 * The colours of the user-account screens (PIN, register, add user, users list): the
 * ui.user-account panels of the app's styles, in the current theme.
 */
final class AccountStyle {

    private final AppSettings settings;

    AccountStyle(Context context) {
        settings = ((AccessApp) context.getApplicationContext()).getAppConfig().getProject();
    }

    private int color(String panel, String property, int defaultColor) {
        return ViewUtils.parseColorOrDefault(settings.translate("ui.user-account." + panel, property), defaultColor);
    }

    void background(View screen) {
        screen.setBackgroundColor(color("background", "background-color", Color.WHITE));
    }

    void title(TextView view) {
        view.setTextColor(color("title", "color", Color.BLACK));
    }

    void text(TextView view) {
        view.setTextColor(color("text", "color", Color.BLACK));
    }

    void input(EditText view) {
        text(view);
        view.setHintTextColor(color("hint", "color", Color.GRAY));
    }

    /**
     * A major button (the one that goes on) takes the major colours, any other the minor text
     * colour.
     */
    void button(Button button, boolean major) {
        if (major) {
            button.setTextColor(color("button.major", "color", Color.WHITE));
            button.setBackgroundColor(color("button.major", "background-color", Color.DKGRAY));
        } else {
            button.setTextColor(color("button.minor", "color", Color.BLACK));
        }
    }
}
