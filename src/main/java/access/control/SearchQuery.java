/*
 * Holds one search entry: its text, language, replacement text and enabled flag, a list of
 * translations, and a cached pattern with a match count. Changing the text or the language clears
 * the cached pattern and count.
 */
package access.control;

import java.util.regex.Pattern;
import util.StringHelper;

public class SearchQuery {
    private String text;
    private String language;
    private String replace;
    private boolean enabled;

    private Pattern pattern;
    private int matchCount;
    private final TranslationList translations;

    public SearchQuery(String text) {
        super();
        this.pattern = null;
        this.matchCount = 0;
        this.translations = new TranslationList();
        // The constructor argument goes into translations under the default language, not into the
        // text field, which starts as ""; null or empty text adds no entry.
        if (StringHelper.isNotEmpty(text))
            this.translations.addEntry(TranslationList.defaultLanguage, text);
        this.text = "";
        this.language = "";
        this.enabled = true;
    }

    /**
     * Resets the pattern and the count together so that neither keeps a value from the old text or
     * language; setReplace and setEnabled do not call it.
     */
    private void clearCache() {
        this.pattern = null;
        this.matchCount = 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String value) {
        this.text = value;
        clearCache();
    }

    public void addTranslation(String language, String text) {
        // addOrUpdate replaces the value for a language already present instead of adding a second
        // entry for it.
        this.translations.addOrUpdate(language, text);
    }

    public void setLanguage(String language) {
        this.language = language;
        clearCache();
    }

    public void setReplace(String value) {
        this.replace = value;
    }

}
