/*
 * Names each analytics service and maps both its long service name and its short code back to the
 * constant. The static block fills one shared map with both strings for every constant, so
 * fromString accepts either form, matching case exactly, and returns null for null or unknown
 * text.
 */
package access.control;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AnalyticsService {
    S3_DIGEST("s3-digest-analytics", "s3"),
    FCBH_DIGEST("faith-comes-by-hearing", "fcbh"),
    FIREBASE("firebase-analytics", "fb"),
    AMPLITUDE("amplitude-analytics", "amp"),
    FACEBOOK("facebook-analytics", "face")
    ;

    /**
     * For example "fb" and "firebase-analytics" both resolve to FIREBASE.
     */
    public static AnalyticsService fromString(String serviceName) {
        return (serviceName != null ? LOOKUP.get(serviceName) : null);
    }
    public String getShortCode() {
        return shortCode;
    }
    public String getServiceName() {
        return serviceName;
    }
    private final String serviceName;
    private final String shortCode;

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////////////////////

    private static final Map<String, AnalyticsService> LOOKUP = new HashMap() ;

    static {
        // Runs once at class load, after every constant is constructed, so both strings are
        // already set.
        for (AnalyticsService service : EnumSet.allOf(AnalyticsService.class)) {
            LOOKUP.put(service.getServiceName(), service) ;
            LOOKUP.put(service.getShortCode(), service) ;
        }
    }

    AnalyticsService(String value, String shortCode) {
        this.serviceName = value ;
        this.shortCode = shortCode ;
    }
}
