/*
 * Abstract raw ArrayList that adds no state or behaviour beyond its no-argument constructor.
 */
package access.control;

import java.util.ArrayList;

public abstract class AbstractBlockList extends ArrayList {

    public AbstractBlockList() {
        super();
    }

}
