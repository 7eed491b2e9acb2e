package layout;

import java.util.ArrayList;

import app.video.ViewportAnnotation;
import app.video.ViewportPosition;

/**
 * The placements of an image or video, in document order.
 */
public class ViewportExtras extends ArrayList<ViewportAnnotation> {

    public ViewportExtras() {
        super();
    }

    /**
     * Creates a placement at the position for the reference, appends it and returns it.
     */
    public ViewportAnnotation addPlacement(ViewportPosition position, String reference) {
        ViewportAnnotation placement = new ViewportAnnotation(position, reference);
        this.add(placement);
        return placement;
    }
}
