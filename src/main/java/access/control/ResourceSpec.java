/*
 * Plain holder for one resource's settings: identifying and descriptive strings, a text direction,
 * an enabled flag, and repository and manifest details. Each field is written through its own
 * setter, with no validation or conversion.
 */
package access.control;

public class ResourceSpec {
    private String id;
    private String key;
    private String name;
    private String description;
    private String extra;

    private String image;
    private String note;
    private TextDirection direction;

    private boolean enabled;
    private String tag;
    private String link;

    private String pipeline;
    private String repository;
    private String scripture;
    private String url;
    private String repositoryUrl;
    private String repositoryBranch;
    /**
     * Starts true through its field initializer, which runs before the constructor body; the other
     * strings have no initializer and so start null.
     */
    private boolean usingDefaultRepository = true;
    private String manifestName;
    private String manifestShortName;
    private String textLanguage;

    /**
     * New specs are enabled and left-to-right; every string field stays null until set.
     * TextDirection here is a different type from LayoutDirection.
     */
    public ResourceSpec() {
        super();
        this.enabled = true;
        this.direction = TextDirection.LEFT_TO_RIGHT;
    }

    /**
     * Every setter stores its argument exactly as given, null included, unlike TextPair, which
     * turns null into "".
     */
    public void setKey(String value) { key = value; }
    public void setLink(String value) { link = value; }
    public void setImage(String value) { image = value; }
    public void setDescription(String value) { description = value; }
    public void setTag(String value) { tag = value; }
    public void setName(String value) { name = value; }
    public void setId(String value) { id = value; }
    public void setExtra(String value) { extra = value; }
    public void setNote(String value) { note = value; }
    /**
     * Accepts null, which replaces the LEFT_TO_RIGHT default the constructor sets.
     */
    public void setDirection(TextDirection value) { direction = value; }
    public void setEnabled(boolean value) { enabled = value; }
    public void setPipeline(String value) { pipeline = value; }
    public void setRepository(String value) { repository = value; }
    public void setScripture(String value) { scripture = value; }
    public void setUrl(String value) { url = value; }
    public void setRepositoryUrl(String value) { repositoryUrl = value; }
    public void setRepositoryBranch(String value) { repositoryBranch = value; }
    public void setUsingDefaultRepository(boolean value) { usingDefaultRepository = value; }
    public void setManifestName(String value) { manifestName = value; }
    public void setManifestShortName(String value) { manifestShortName = value; }
    public void setTextLanguage(String value) { textLanguage = value; }

}
