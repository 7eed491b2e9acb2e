/*
 * Holds a resource's descriptive and signing fields as strings. Every field starts as an empty
 * string and each setter maps null to an empty string, so none of them is ever null. The class
 * offers setters only; title and summary have none and keep their empty start values.
 */
package access.control;

public class ResourceMetadata {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void setAuthor(String author) {
        // For example setAuthor(null) stores an empty string rather than null.
        this.author = author == null ? "" : author;
    }
    private String author = "";

    public void setCopyright(String copyright) {
        this.copyright = copyright == null ? "" : copyright;
    }
    private String copyright = "";

    public void setLicense(String license) {
        this.license = license == null ? "" : license;
    }
    private String license = "";

    public void setPublisher(String publisher) {
        this.publisher = publisher == null ? "" : publisher;
    }
    private String publisher = "";

    public void setKeystore(String keystore) {
        this.keystore = keystore == null ? "" : keystore;
    }
    private String keystore = "";

    /**
     * Same null-to-empty rule, so an unset password and one set to null both hold an empty string.
     */
    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword == null ? "" : keystorePassword;
    }
    private String keystorePassword = "";

    public void setAlias(String alias) {
        this.alias = alias == null ? "" : alias;
    }
    private String alias = "";

    public void setAliasPassword(String aliasPassword) {
        this.aliasPassword = aliasPassword == null ? "" : aliasPassword;
    }
    private String aliasPassword = "";

    private String title = "";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private String summary = "";

}
