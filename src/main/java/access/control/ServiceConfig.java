/*
 * One configured analytics service: an id, the service kind, a name, an enabled flag and a raw map
 * of properties. The constructor stores the id and creates an empty map, so properties is non-null
 * from then on; addDefaults then fills placeholder values only for keys not yet set, leaving
 * existing ones untouched.
 */
package access.control;

import java.util.HashMap;
import java.util.Map;

public class ServiceConfig {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public Map getProperties() {
        return properties;
    }
    /**
     * Raw Map handed out directly by getProperties, so callers can add or change entries without
     * going through putPropertyIfAbsent.
     */
    private Map properties;

    public AnalyticsService getService() {
        return service;
    }
    public void setService(AnalyticsService value) {
        this.service = value;
    }
    private AnalyticsService service;
    public void setId(String value) {
        this.id = value;
    }
    private String id;
    @SuppressWarnings("unused")
    public void setName(String value) {
        this.name = value;
    }
    private String name;
    private boolean enabled = true;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors & Initializors
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public ServiceConfig(String id) {
        setId(id);
        initProperties() ;
    }

    private void initProperties() {
        this.properties = new HashMap();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unused")
    public boolean hasProperty(String key) {
        // The null check only matters before initProperties has run; after construction the map
        // exists.
        return (properties != null && properties.containsKey(key)) ;
    }

    public void addDefaults() {
        putPropertyIfAbsent("identity-pool-id", "YOUR_IDENTITY_POOL_ID") ;
        putPropertyIfAbsent("bucket-id", "YOUR_BUCKET_ID") ;
        // Stored as the text "1440" so every default value in the map is a string.
        putPropertyIfAbsent("digest-period-minutes", Integer.toString(1440));
    }

    public void disable() {
        this.enabled = false;
    }

    /**
     * Keeps the first value: once "bucket-id" holds a value, a later call for that key leaves it
     * as it was.
     */
    public void putPropertyIfAbsent(String key, String value) {
        if (!hasProperty(key))
            properties.put(key, value);
    }
}
