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

    /**
     * Finds a user's device by one of its ids: as findByName, else by its Android ID, IMEI or
     * serial.
     */
    public ResourceEntry findUser(String id) {
        ResourceEntry result = findByName(id);
        for (int ix = 0; result == null && StringHelper.isNotEmpty(id) && ix < size(); ++ix) {
            if (((ResourceEntry) get(ix)).hasDeviceId(id.trim())) {
                result = (ResourceEntry) get(ix);
            }
        }
        return result;
    }

}
