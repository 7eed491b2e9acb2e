package access.control;

public class PageSegment extends ViewportConfig {
    private Edge layout;
    private Orientation source;

    /**
     * Calls the ViewportConfig constructor with "", 0 and 0, then stores the edge and orientation.
     */
    public PageSegment(Edge layout, Orientation source) {
        super("", 0, 0);
        this.layout = layout;
        this.source = source;
    }

}
