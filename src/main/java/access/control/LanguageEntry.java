/*
 * One language's translations, identified by a name that can be changed later. The translation
 * list is created once in the constructor and never replaced, and addTranslation passes each key
 * and value to its addOrUpdate and returns the entry that call gives back.
 */
package access.control;

public class LanguageEntry {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public String getName() {
        return name;
    }
    public void setName(String name) {
        
        this.name = name;
    }
    private String name;

    public TranslationList getTranslations() {
        return translations;
    }
    /**
     * Final, so getTranslations hands out the same list for the entry's whole life; callers may
     * change it directly.
     */
    private final TranslationList translations;

    /**
     * Starts true.
     */
    private boolean enabled = true ;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors & Initializers
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public LanguageEntry(String name) {
        super();
        this.name = name ;
        this.translations = new TranslationList();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public TranslationEntry addTranslation(String key, String value) {
        return this.translations.addOrUpdate(key, value) ;
    }
}
