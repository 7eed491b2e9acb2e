/*
 * Raw LinkedHashMap, so iteration follows the order in which keys were first inserted.
 */
package access.control;

import java.util.LinkedHashMap;

public class OrderedValues extends LinkedHashMap {

    public OrderedValues() {
        super();
    }

}
