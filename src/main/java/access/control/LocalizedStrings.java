/*
 * Ordered list of languages, each with its translations, plus a default language code that starts
 * as "en". Lookups by language scan the list in order and match names ignoring case, so the first
 * match wins; lookups by key go through that language's TranslationList. putTranslation and
 * findOrAddLanguage create a language on first use, while addLanguage always appends, even when
 * the name is already present.
 */
package access.control;

import java.util.ArrayList;

public class LocalizedStrings extends ArrayList<LanguageEntry> {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public final String getDefaultLanguage() {
        return defaultLanguage;
    }
    public final void setDefaultLanguage(String value) {
        this.defaultLanguage = value;
    }
    private String defaultLanguage = "en";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private final LanguageEntry emptyLanguage = new LanguageEntry("") ;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean hasTranslation(String key) {
        // True as soon as any language holds the key; an empty list gives false.
        boolean found = false;

        for (LanguageEntry lang : this) {
            if (lang.getTranslations().containsKey(key)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Null when no language matches; with duplicate names only the first entry's list is found.
     */
    public TranslationList findTranslations(String language) {
        TranslationList result = null;

        for (LanguageEntry lang : this) {
            if (lang.getName().equalsIgnoreCase(language)) {
                result = lang.getTranslations();
                break;
            }
        }
        return result;
    }

    /**
     * Null when the language is missing; otherwise whatever getValue gives for the key.
     */
    public String getTranslation(String language, String key) {
        String result = null;

        TranslationList trans = findTranslations(language);
        if (trans != null) {
            result = trans.getValue(key);
        }
        return result;
    }

    /**
     * Takes the language's first value rather than one chosen by key, and null if the language is
     * absent.
     */
    public String getDefaultTranslation(String language) {
        String result = null;

        TranslationList trans = findTranslations(language);
        if (trans != null)
            result = trans.getFirstValue();

        return result ;
    }

    public LanguageEntry addLanguage(String language) {
        final LanguageEntry entry = new LanguageEntry(language);
        this.add(entry);
        return entry;
    }

    /**
     * For example, calling this with "EN" and then "en" leaves one entry, since the second call
     * finds the first by case-insensitive match.
     */
    public LanguageEntry findOrAddLanguage(String language) {
        LanguageEntry entry = findLanguage(language);
        return (entry == null ? addLanguage(language) : entry);
    }

    public boolean containsLanguage(String language) {
        return findLanguage(language) != null;
    }

    public LanguageEntry findLanguage(String language) {
        LanguageEntry result = null;

        for (LanguageEntry lang : this) {
            if (lang.getName().equalsIgnoreCase(language)) {
                result = lang;
                break;
            }
        }
        return result;
    }

    /**
     * Removes only the first case-insensitive match; LanguageEntry does not override equals, so
     * remove drops exactly the instance found.
     */
    public void removeLanguage(String language) {
        LanguageEntry lang = findLanguage(language);
        if (lang != null)
            this.remove(lang);
    }

    public void putTranslation(String key, String language, String translation) {
        findOrAddLanguage(language).addTranslation(key, translation);
    }

}
