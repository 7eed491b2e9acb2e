/*
 * Raw ArrayList carrying a private final map that the constructor creates empty.
 */
package access.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MetaList extends ArrayList {
    private final Map meta;

    public MetaList() {
        super();
        meta = new HashMap();
    }
}
