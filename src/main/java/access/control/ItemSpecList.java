/*
 * Raw list of ItemSpec objects that adds specs either under an explicit name or under a name
 * generated from their type.
 */
package access.control;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemSpecList extends ArrayList {
    /**
     * The name is generated before the spec is added, so the count does not include the new spec.
     */
    public ItemSpec addOfType(SourceType type) {
        String name = generateName(type);
        ItemSpec spec = new ItemSpec(name);
        spec.setType(type);
        this.add(spec);
        return spec;
    }

    public ItemSpec addNamed(String name) {
        ItemSpec spec = new ItemSpec(name);
        this.add(spec);
        return spec;
    }

    /**
     * Returns the first spec with exactly this name, or adds one with addNamed.
     */
    public ItemSpec findOrAddSource(String name) {
        // Name must not be null, because equals is called on it; when several specs share a name,
        // the first one wins.
        for (Iterator it = this.iterator(); it.hasNext(); ) {
            ItemSpec spec = (ItemSpec)(it.next());
            if (name.equals(spec.getName())) return spec;
        }
        return addNamed(name);
    }

    /**
     * Builds the name from the type's short code plus one more than the current count of that
     * type, so with two FOLDER specs present it gives "f3". After a removal, the generated name
     * can match one already in the list.
     */
    public String generateName(SourceType type) {
        int count = countByType(type);
        return (type.getShortCode() + Integer.toString(count + 1));
    }

    public int countByType(SourceType type) {
        int result = 0;
        for (Iterator it = this.iterator(); it.hasNext(); ) {
            ItemSpec spec = (ItemSpec)(it.next());
            if (spec.getType() == type) result++;
        }
        return result;
    }
}
