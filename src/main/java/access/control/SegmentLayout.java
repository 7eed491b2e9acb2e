package access.control;

import java.util.ArrayList;

public class SegmentLayout extends ArrayList {
    private int width;
    private int height;

    public SegmentLayout() {
        super();
    }

    /**
     * Appends a new PageSegment and returns it. The layout's own width and height are set
     * separately.
     */
    public PageSegment addSegment(Edge layout, Orientation source) {
        PageSegment segment = new PageSegment(layout, source);
        this.add(segment);
        return segment;
    }

    public void setHeight(int value) { height = value; }
    public void setWidth(int value) { width = value; }

}
