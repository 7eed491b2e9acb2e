/*
 * A ViewportConfig built with an empty string and two zeros, tagged with an edge and an
 * orientation.
 */
package access.control;

public class PageSegment extends ViewportConfig {
    private Edge edge;
    private Orientation orientation;

    public PageSegment(Edge edge, Orientation orientation) {
        super("", 0, 0);
        this.edge = edge;
        this.orientation = orientation;
    }

}
