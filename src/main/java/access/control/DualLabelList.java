/*
 * Keeps a private list of DualLabel objects; add parses the content into a new label, stores it
 * and returns it to the caller.
 */
package access.control;

import java.util.ArrayList;
import java.util.List;

public class DualLabelList {
    private List labels;

    public DualLabelList() {
        super();
        labels = new ArrayList();
    }

    public DualLabel add(String content) {
        DualLabel label = new DualLabel(content);
        labels.add(label);
        return label;
    }

}
