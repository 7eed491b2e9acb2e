package access.control;

import java.util.ArrayList;
import util.StringHelper;

public class ResourceList extends ArrayList {

    /**
     * Creates an entry with only its id set, appends it and returns it.
     */
    public ResourceEntry addSpec(String id) {
        ResourceEntry spec = new ResourceEntry();
        spec.setId(id);
        this.add(spec);
        return spec;
    }

    // Matches the trimmed name against id, name or key, ignoring case
    public ResourceEntry findByName(String name) {
        ResourceEntry result = null;
        // A null, empty or whitespace-only name returns null without scanning.
        if (StringHelper.isNotEmpty(name)) {
            name = name.trim();
            if (StringHelper.isNotEmpty(name)) {
                // The first match in list order wins, even if a later entry matches on a different
                // field.
                for (ResourceEntry spec: (Iterable<ResourceEntry>) this) {
                    if (name.equalsIgnoreCase(spec.getId()) || name.equalsIgnoreCase(spec.getName()) || name.equalsIgnoreCase(spec.getKey())) {
                        result = spec;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
