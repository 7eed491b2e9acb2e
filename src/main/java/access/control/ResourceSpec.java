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

    /**
     * New specs are enabled and left-to-right; every string field stays null until set.
     * TextDirection here is a different type from TextDirection2.
     */
    public ResourceSpec() {
        super();
        this.enabled = true;
        this.direction = TextDirection.LEFT_TO_RIGHT;
    }

    public void setKey(String value) { key = value; }
    public void setLink(String value) { link = value; }
    public void setImage(String value) { image = value; }
    public void setDescription(String value) { description = value; }
    public void setTag(String value) { tag = value; }
    public void setName(String value) { name = value; }
    public void setId(String value) { id = value; }
    public void setExtra(String value) { extra = value; }
    public void setNote(String value) { note = value; }
    public void setDirection(TextDirection value) { direction = value; }
    public void setEnabled(boolean value) { enabled = value; }

}
