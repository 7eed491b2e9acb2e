/*
 * Named raw list of ViewportConfig segments that can be searched for an exact size or scanned for
 * the largest size reached so far.
 */
package access.control;

import java.util.ArrayList;
import java.util.Iterator;

public class SegmentList extends ArrayList {
    private String name;

    public SegmentList(String name) {
        super();
        this.name = name;
    }

    public ViewportConfig addSegment() {
        ViewportConfig segment = new ViewportConfig();
        this.add(segment);
        return segment;
    }

    public ViewportConfig findLast() {
        int maxWidth = 0;
        int maxHeight = 0;
        ViewportConfig result = null;
        // Takes each segment that exceeds the largest width or height seen so far
        for (Iterator it = this.iterator(); it.hasNext(); ) {
            ViewportConfig segment = (ViewportConfig)(it.next());
            // Because of the OR, a segment replaces the result if either dimension beats the
            // current maximum, and both maximums are then reset to that segment. For example,
            // 800x600, 600x900, 700x500 gives 700x500, since the second segment set maxWidth to
            // 600. An empty list gives null, and so do segments that are all zero or negative in
            // size.
            if ((segment.getWidth() > maxWidth) || (segment.getHeight() > maxHeight)) {
                result = segment;
                maxWidth = segment.getWidth();
                maxHeight = segment.getHeight();
            }
        }
        return result;
    }

    /**
     * Returns the first segment whose width and height both match exactly, or null if none does.
     */
    public ViewportConfig findAt(int width, int height) {
        for (Iterator it = this.iterator(); it.hasNext(); ) {
            ViewportConfig segment = (ViewportConfig)(it.next());
            if ((segment.getWidth() == width) && (segment.getHeight() == height))
                return segment;
        }
        return null;
    }

    public String getName() { return name; }

}
