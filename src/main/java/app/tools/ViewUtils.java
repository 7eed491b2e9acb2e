package app.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for views: sizes, colours, drawables and bitmaps from the assets.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The drawable resource tinted with the colour.
     */
    public static Drawable getDrawable(Context context, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    /**
     * The bitmap of an image in the assets, or null when it cannot be read.
     */
    public static Bitmap loadBitmap(AssetManager assets, String path) {
        Bitmap bitmap = null;
        if (path != null) {
            try (InputStream in = assets.open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w("AB-ViewUtils", "Image not found: " + path);
            }
        }
        return bitmap;
    }

    /**
     * A colour such as "#FF8800" or "red"; the default for an empty or unknown value.
     */
    public static int parseColorOrDefault(String value, int defaultColor) {
        int result = defaultColor;
        if (value != null && !value.trim().isEmpty()) {
            try {
                result = Color.parseColor(value.trim());
            } catch (IllegalArgumentException e) {
                result = defaultColor;
            }
        }
        return result;
    }

    public static ColorDrawable parseColorDrawable(String value, int defaultColor) {
        return new ColorDrawable(parseColorOrDefault(value, defaultColor));
    }

    /**
     * The vertical, padded layout of a screen shown over the main content; it takes the clicks so
     * they do not reach what lies below.
     */
    public static LinearLayout newScreen(Context context, int paddingDp) {
        int padding = dpToPx(context, paddingDp);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setClickable(true);
        return layout;
    }
}
