package app.video;

/**
 * A placement of an image or video: where it goes, for which reference, with an optional caption.
 */
public class ViewportAnnotation {
    private ViewportPosition position;
    private String reference;
    private String caption;

    public ViewportAnnotation(ViewportPosition position, String reference) {
        super();
        this.position = position;
        this.reference = reference;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

}
