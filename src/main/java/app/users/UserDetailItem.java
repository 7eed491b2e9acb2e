package app.users;

import access.control.TranslationList;

/**
 * An item of a list detail: the value stored when it is chosen and its text per language.
 */
public class UserDetailItem {
    public String getValue() {
        return value;
    }
    private String value;

    public TranslationList getText() {
        return text;
    }
    private final TranslationList text = new TranslationList();

    public UserDetailItem(String value) {
        super();
        this.value = value;
    }

}
