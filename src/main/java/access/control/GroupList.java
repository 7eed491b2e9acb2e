/*
 * Raw list whose addLabels appends a new, empty DualLabelList and returns it.
 */
package access.control;

import java.util.ArrayList;

public class GroupList extends ArrayList {

    public DualLabelList addLabels() {
        DualLabelList result = new DualLabelList();
        this.add(result);
        return result;
    }
}
