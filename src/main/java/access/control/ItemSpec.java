/*
 * Holds the settings of one named item as plain fields with getters and setters, plus a set of
 * flags and a list of item strings that addItem appends to. The constructor starts every string
 * field at "", the type at NONE and enabled at false. Because the strings are non-null until a
 * setter stores null, equals can call equals on them directly.
 */
package access.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemSpec {
    private String name;
    private String label;
    private boolean enabled;
    private SourceType type;
    private Set flags;
    private String path;
    private String url;
    private String tag;
    private String note;
    private final List items;

    public ItemSpec(String name) {
        super();
        this.name = name;
        this.label = "";
        this.enabled = false;
        // NONE is only the starting type; ItemSpecList.addOfType overwrites it with the requested
        // type right after construction.
        this.type = SourceType.NONE;
        // A HashSet, so equals compares flags without regard to order.
        this.flags = new HashSet();
        this.path = "";
        this.url = "";
        this.tag = "";
        this.note = "";
        this.items = new ArrayList();
    }

    public String getName() { return name; }
    public Set getFlags() { return flags; }
    public String getNote() { return note; }
    public String getTag() { return tag; }
    public String getPath() { return path; }
    public String getUrl() { return url; }

    /**
     * Name and items are left out, so two specs with different names but the same fields compare
     * equal. The other spec's strings are the receivers here, so a null string field in it throws
     * NullPointerException.
     */
    @Override
    public boolean equals (Object other) {
        boolean result = false;
        if (other instanceof ItemSpec) {
            ItemSpec spec = (ItemSpec)other;
            result = (
                (spec.getLabel().equals(this.getLabel())) &&
                    (spec.getPath().equals(this.getPath())) &&
                    (spec.getUrl().equals(this.getUrl())) &&
                    (spec.getTag().equals(this.getTag())) &&
                    (spec.getNote().equals(this.getNote())) &&
                    (spec.isEnabled() == this.isEnabled()) &&
                    (spec.getFlags().equals(this.getFlags())) &&
                    (spec.getType() == this.getType())
                );
        }
        return result;
    }

    public String getLabel() { return label; }
    public SourceType getType() { return type; }
    public boolean isEnabled() { return enabled; }

    public void setNote(String value) { note = value; }

    public void setTag(String value) { tag = value; }
    public void setEnabled(boolean value) { enabled = value; }
    public void setPath(String value) { path = value; }
    public void setUrl(String value) { url = value; }
    public void setLabel(String value) { label = value; }
    public void setType(SourceType value) { type = value; }
    public void addItem(String value) { items.add(value); }

}
