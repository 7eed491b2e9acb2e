/*
 * Stores translated strings as TranslationEntry items and resolves a value for a language, falling
 * back first to the default entry and then to the first non-empty value. findByKey is the single
 * lookup that the other methods build on. Its special handling of default entries lets both a null
 * language and the defaultLanguage key reach those entries.
 */
package access.control;

import java.util.ArrayList;
import java.util.Iterator;
import util.StringHelper;

/**
 * Holds TranslationEntry items keyed by language. addEntry appends without checking for an existing
 * key, so duplicate keys are possible; addOrUpdate keeps one entry per key.
 */
public class TranslationList extends ArrayList {
    /**
     * The key under which SearchQuery stores its constructor text.
     */
    public static String defaultLanguage = "default";

    public TranslationList() {
        super();
    }

    public TranslationEntry addEntry(String key, String value) {
        TranslationEntry item = new TranslationEntry(key, value);
        this.add(item);
        return item;
    }

    /**
     * With one "fr" entry present, addOrUpdate("fr", x) changes that entry's value and the size
     * stays one. If a key is already duplicated, only the first match is updated.
     */
    public TranslationEntry addOrUpdate(String key, String value) {
        TranslationEntry entry = findByKey(key);
        if (entry == null) entry = addEntry(key, value);
        else entry.setValue(value);
        return entry;
    }

    /**
     * Returns "" for an empty list; otherwise it returns the first entry's value, even when that
     * value is empty or null.
     */
    public String getFirstValue() {
        if (this.size() > 0)
            return ((TranslationEntry)this.get(0)).getValue();

        return "";
    }

    public String getFirstNonEmptyValue() {
        for (TranslationEntry entry: (Iterable<TranslationEntry>) this)
            if (StringHelper.isNotEmpty(entry.getValue()))
                return entry.getValue();

        return "";

    }

    public String getValue(String key) {
        TranslationEntry entry = findByKey(key);
        return entry != null ? entry.getValue() : null;
    }

    @Override
    public boolean equals (Object other) {
        // Lists are equal when their sizes match and each entry of this list finds an entry with
        // the same key in the other list holding an equal value; order is ignored. A null value in
        // this list's entry throws NullPointerException. With duplicate keys, [a=1, a=1] compares
        // equal to [a=1, b=2], because both lookups land on the first a.
        boolean result = false;
        if (other instanceof TranslationList) {
            TranslationList that = (TranslationList)other;
            result = (that.size() == this.size());
            if (result) {
                for (TranslationEntry entry: (Iterable<TranslationEntry>) this) {
                    TranslationEntry thatEntry = that.findByKey(entry.getKey());
                    if ((thatEntry == null) || (!entry.getValue().equals(thatEntry.getValue()))) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Falls back in three steps: the exact key, then the default entry, then the first non-empty
     * value, which is "" when there is none. With default="Hi" and fr="Salut", asking for "de"
     * gives "Hi". An entry found in the first two steps is returned even if its value is empty.
     */
    public String getValueOrDefault(String language)
    {
        TranslationEntry entry = findByKey(language);
        if (entry == null) {
            entry = findByKey(defaultLanguage);
            if (entry == null) {
                return this.getFirstNonEmptyValue();
            }
        }
        return entry.getValue();
    }

    public TranslationEntry findByKey(String language) {
        for (Iterator it = this.iterator(); it.hasNext(); ) {
            TranslationEntry entry = (TranslationEntry) it.next();

            // A default entry matches a null or default language; other entries match by key
            boolean isDefault = entry.isDefaultLanguage();
            boolean otherIsDefault = (language == null) || (language.equals(defaultLanguage));

            // With a null language, a non-default entry never matches, because equals(null) is
            // false; the first match in list order wins.
            if ((isDefault && otherIsDefault) || (!isDefault && (entry.getKey().equals(language))))
                return entry;
        }
        return null;
    }

    /**
     * Uses the same test as getFirstNonEmptyValue, but answers only whether such a value exists.
     */
    public boolean hasNonEmptyValue() {
        for (Iterator it = this.iterator(); it.hasNext(); ) {
            if (StringHelper.isNotEmpty(((TranslationEntry)(it.next())).getValue()))
                return true;
        }

        return false;
    }
    /**
     * Returns true even when the matched entry's value is empty or null.
     */
    public boolean containsKey(String langCode)
    {
        return (findByKey(langCode) != null);
    }

}
