/*
 * Raw-typed ArrayList with no added behaviour, so it accepts elements of any type.
 */
package access.control;

import java.util.ArrayList;

public class ItemList extends ArrayList {

    public ItemList() {
        super();
    }

}
