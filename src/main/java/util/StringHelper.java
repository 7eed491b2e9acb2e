package util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for strings, file names and numbers held as text.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * True for a string with at least one character, whitespace included.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * True when the string holds at least one character that is not whitespace.
     */
    public static boolean hasText(String value) {
        return !isBlank(value);
    }

    public static String nullToEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * Surrounding whitespace is ignored. Null or text that is not a whole number gives defaultValue.
     */
    public static int toInt(String value, int defaultValue) {
        int result = defaultValue;
        if (value != null) {
            try {
                result = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
        }
        return result;
    }

    /**
     * "true" and "false" are matched case-insensitively; null or any other text gives
     * defaultValue.
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        boolean result = defaultValue;
        if (value != null) {
            String text = value.trim();
            if (text.equalsIgnoreCase("true")) {
                result = true;
            } else if (text.equalsIgnoreCase("false")) {
                result = false;
            }
        }
        return result;
    }

    public static String booleanToString(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Splits on every occurrence of the separator. Trailing empty parts are dropped, as with
     * String.split, so "a|" gives [a]. Null or "" gives an empty list.
     */
    public static List<String> split(String value, char separator) {
        List<String> result = new ArrayList<>();
        if (isNotEmpty(value)) {
            result.addAll(Arrays.asList(value.split(Pattern.quote(String.valueOf(separator)))));
        }
        return result;
    }

    /**
     * Each run of whitespace becomes a single space.
     */
    public static String collapseWhitespace(String value) {
        return value != null ? value.replaceAll("\\s+", " ") : null;
    }

    /**
     * Unicode normalization to composed form (NFC), so that the same letters typed with combining
     * marks or as precomposed characters compare equal.
     */
    public static String normalize(String value) {
        return value != null ? Normalizer.normalize(value, Normalizer.Form.NFC) : null;
    }

    /**
     * Backslashes become forward slashes and surrounding whitespace is removed.
     */
    public static String normalizePath(String path) {
        return path != null ? path.trim().replace('\\', '/') : null;
    }

    private static int extensionIndex(String path) {
        int dot = path.lastIndexOf('.');
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return dot > separator ? dot : -1;
    }

    /**
     * The text after the last dot of the file name, without the dot, e.g. "png" for
     * "images/top.png". A name without a dot, or null, gives "".
     */
    public static String getExtension(String path) {
        String result = "";
        if (path != null) {
            int dot = extensionIndex(path);
            if (dot >= 0) {
                result = path.substring(dot + 1);
            }
        }
        return result;
    }

    /**
     * Compares the extension case-insensitively, e.g. "keys.JS" has extension "js".
     */
    public static boolean hasExtension(String path, String extension) {
        return getExtension(path).equalsIgnoreCase(extension);
    }

    /**
     * Drops the last dot of the file name and what follows it; a name without a dot is unchanged.
     */
    public static String removeExtension(String path) {
        String result = path;
        if (path != null) {
            int dot = extensionIndex(path);
            if (dot >= 0) {
                result = path.substring(0, dot);
            }
        }
        return result;
    }

    /**
     * Keeps letters, digits, "_", "-" and "." and drops every other character, so the result can
     * be used as a file name.
     */
    public static String toSafeName(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * False for null or "".
     */
    public static boolean isAllDigits(String value) {
        if (isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * False for null or "".
     */
    public static boolean isAllLetters(String value) {
        if (isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isLetter(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two versions group by group as numbers, using the groups of the given pattern
     * matched at the start of each version. An empty group counts as 0, so "2" equals "2.0".
     * Returns a negative number, zero or a positive number as version1 is lower, equal or higher.
     */
    public static int compareVersions(String version1, String version2, Pattern pattern) {
        Matcher m1 = pattern.matcher(nullToEmpty(version1));
        Matcher m2 = pattern.matcher(nullToEmpty(version2));
        boolean found1 = m1.lookingAt();
        boolean found2 = m2.lookingAt();
        int result = 0;
        for (int group = 1; group <= m1.groupCount() && result == 0; group++) {
            int part1 = found1 ? toInt(m1.group(group), 0) : 0;
            int part2 = found2 ? toInt(m2.group(group), 0) : 0;
            result = Integer.compare(part1, part2);
        }
        return result;
    }

    /**
     * Adds zeros in front until the text is at least the given length, e.g. "42" with length 5
     * gives "00042". Longer text is returned unchanged.
     */
    public static String pad(String value, int length) {
        StringBuilder sb = new StringBuilder(nullToEmpty(value));
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * Replaces every character except the last visibleCount with "*", e.g. "a1b2c3" with 2 gives
     * "****c3".
     */
    public static String mask(String value, int visibleCount) {
        if (value == null || value.length() <= visibleCount) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        int hidden = value.length() - visibleCount;
        for (int i = 0; i < hidden; i++) {
            sb.append('*');
        }
        sb.append(value.substring(hidden));
        return sb.toString();
    }
}
