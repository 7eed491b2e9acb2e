package app.users;

import java.util.ArrayList;
import java.util.List;

import access.control.TranslationList;

/**
 * A detail asked of a user who registers: its title and description per language, its type,
 * whether it is required, and for a list its items.
 */
public class UserDetail {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getCode() {
        return code;
    }
    private String code;
    private String key;

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    private String type;

    public boolean isRequired() {
        return required;
    }
    public void setRequired(boolean required) {
        this.required = required;
    }
    private boolean required = false;

    public TranslationList getTitle() {
        return title;
    }
    private final TranslationList title = new TranslationList();

    public TranslationList getDescription() {
        return description;
    }
    private final TranslationList description = new TranslationList();

    /**
     * The text of the description element itself, apart from its translations.
     */
    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }
    private String descriptionText;

    public List<UserDetailItem> getListItems() {
        return listItems;
    }
    private final List<UserDetailItem> listItems = new ArrayList<>();

    public UserDetail(String code, String key) {
        super();
        this.code = code;
        this.key = key;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a list item with the given value, appends it and returns it.
     */
    public UserDetailItem addListItem(String value) {
        UserDetailItem item = new UserDetailItem(value);
        listItems.add(item);
        return item;
    }
}
