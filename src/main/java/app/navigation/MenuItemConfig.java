package app.navigation;

import access.control.SegmentList;
import access.control.TranslationList;
import app.menu.MenuItemType;

/**
 * A menu item of the app definition. Title, link and link id are held per language; the link id
 * is the Facebook page of a FACEBOOK item.
 */
public class MenuItemConfig {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public MenuItemType getType() {
        return type;
    }
    public void setType(MenuItemType type) {
        this.type = type;
    }
    private MenuItemType type;

    public TranslationList getTitle() {
        return title;
    }
    private final TranslationList title = new TranslationList();

    public TranslationList getLink() {
        return link;
    }
    private final TranslationList link = new TranslationList();

    public TranslationList getLinkId() {
        return linkId;
    }
    private final TranslationList linkId = new TranslationList();

    /**
     * The icon of the item, in one or more sizes.
     */
    public SegmentList getImages() {
        return images;
    }
    private final SegmentList images = new SegmentList("icon");

    public MenuItemConfig() {
        super();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Each of these gives the text for the language, falling back as
     * TranslationList.getValueOrDefault does; "" when the list is empty.
     */
    public String getLabel(String language) {
        return title.getValueOrDefault(language);
    }

    public String getUrl(String language) {
        return link.getValueOrDefault(language);
    }

    public String getFacebookPage(String language) {
        return linkId.getValueOrDefault(language);
    }

    public boolean hasIcon() {
        return !images.isEmpty();
    }
}
