package app.deeplink;

/**
 * One URI pattern and how it is matched.
 */
public class DeepLinkUri {
    private String value;
    private UriType type;

    public DeepLinkUri(String value, UriType type) {
        super();
        this.value = value;
        this.type = type;
    }

}
