/*
 * List of named SegmentList objects with lookup and creation by name.
 */
package access.control;

import java.util.ArrayList;

public class NamedItemList extends ArrayList<SegmentList> {

    public NamedItemList() {
        super();
    }

    /**
     * Exact, case-sensitive match; returns the first match or null.
     */
    public SegmentList findByName(final String name) {
        SegmentList result = null ;
        for(SegmentList itemList : this) {
            if (itemList.getName().equals(name)) {
                result = itemList ;
                break ;
            }
        }
        return result ;
    }

    /**
     * Always appends, even for an existing name, and findByName keeps returning the older list.
     */
    public SegmentList addNew(final String name) {
        SegmentList result = new SegmentList(name) ;
        add(result) ;
        return result ;
    }
}
