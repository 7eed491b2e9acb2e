package access.control;

/**
 * Every field starts as "" and each setter maps null to "", so none of them is ever null.
 */
public class ResourceMetadata {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void setAuthor(String author) {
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

    private String title = "";

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private String summary = "";

}
