/*
 * Raw list of PageSegment objects with width and height fields set through setters; addSegment
 * builds a segment for an edge and orientation, appends it and returns it.
 */
package access.control;

import java.util.ArrayList;

public class SegmentLayout extends ArrayList {
    private int width;
    private int height;

    public SegmentLayout() {
        super();
    }

    public PageSegment addSegment(Edge edge, Orientation orientation) {
        PageSegment segment = new PageSegment(edge, orientation);
        this.add(segment);
        return segment;
    }

    public void setHeight(int value) { height = value; }
    public void setWidth(int value) { width = value; }

}
