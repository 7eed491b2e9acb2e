package app.deeplink;

import java.util.ArrayList;

/**
 * The URI patterns of the deep-linking settings, in document order.
 */
public class UriList extends ArrayList<DeepLinkUri> {

    public UriList() {
        super();
    }

    /**
     * Appends a pattern with its type. The pattern may be null.
     */
    public void addUri(String value, UriType type) {
        this.add(new DeepLinkUri(value, type));
    }
}
