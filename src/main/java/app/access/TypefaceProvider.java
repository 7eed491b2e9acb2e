package app.access;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.builder.AppConfig;
import app.builder.AppSettings;

import util.StringHelper;

/**
 * Gives the typeface that the styles of the app definition set for an element, such as
 * "ui.drawer.item.text": its font-family, font-weight and font-style. A family whose file is in
 * the assets' fonts folder (family.ttf or family.otf) is loaded from there; any other is a system
 * family. Typefaces are kept once made.
 */
public class TypefaceProvider {

    public static final TypefaceProvider INSTANCE = new TypefaceProvider();

    private static final String FONTS_FOLDER = "fonts";

    private final Map<String, Typeface> typefaces = new HashMap<>();

    private TypefaceProvider() {
    }

    /**
     * Null when the styles set no font family for the element.
     */
    public Typeface getTypeface(AppConfig config, String elementType, Context context) {
        Typeface result = null;
        if (config != null) {
            AppSettings project = config.getProject();
            String family = firstFamily(project.resolveFontText(elementType, "font-family"));
            if (StringHelper.isNotEmpty(family)) {
                int style = Typeface.NORMAL;
                if ("bold".equalsIgnoreCase(project.resolveFontText(elementType, "font-weight"))) {
                    style |= Typeface.BOLD;
                }
                if ("italic".equalsIgnoreCase(project.resolveFontText(elementType, "font-style"))) {
                    style |= Typeface.ITALIC;
                }
                String cacheKey = family + "|" + style;
                result = typefaces.get(cacheKey);
                if (result == null) {
                    result = createTypeface(context, family, style);
                    typefaces.put(cacheKey, result);
                }
            }
        }
        return result;
    }

    private Typeface createTypeface(Context context, String family, int style) {
        Typeface base = null;
        String file = findFontFile(context, family);
        if (file != null) {
            base = Typeface.createFromAsset(context.getAssets(), FONTS_FOLDER + "/" + file);
        }
        return base != null ? Typeface.create(base, style) : Typeface.create(family, style);
    }

    private String findFontFile(Context context, String family) {
        String result = null;
        try {
            String[] files = context.getAssets().list(FONTS_FOLDER);
            if (files != null) {
                for (String candidate : new String[]{family + ".ttf", family + ".otf"}) {
                    if (Arrays.asList(files).contains(candidate)) {
                        result = candidate;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            result = null;
        }
        return result;
    }

    // The first name of a CSS font-family list, without quotes
    private String firstFamily(String value) {
        String result = null;
        if (value != null) {
            result = value.split(",")[0].trim().replace("\"", "").replace("'", "");
        }
        return result;
    }
}
