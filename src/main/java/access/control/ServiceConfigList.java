/*
 * List of service configs that builds each new config's id from its service kind and how many of
 * that kind already exist.
 */
package access.control;

import java.util.ArrayList;

public class ServiceConfigList extends ArrayList<ServiceConfig> {

    public ServiceConfigList() {
        super();
    }

    // Methods

    private String makeName(AnalyticsService analyticsService) {
        // A null service uses prefix "a"; the suffix is one more than the entries already of that
        // kind, so with two FIREBASE entries the next id is "fb3".
        String shortId = "a" ;

        if (analyticsService != null)
            shortId = analyticsService.getShortCode() ;

        int existingCount = countOf(analyticsService) ;

        return shortId + Integer.toString(existingCount + 1) ;
    }

    public ServiceConfig createConfig(AnalyticsService analyticsService) {
        String id = makeName(analyticsService) ;

        ServiceConfig cfg = new ServiceConfig(id) ;
        cfg.setService(analyticsService);
        // Added after the id is made, so the new entry is not counted in its own number.
        add(cfg);

        return cfg;
    }

    public int countOf(AnalyticsService analyticsService) {
        int result = 0 ;
        for(ServiceConfig cfg : this) {
            if (cfg.getService() == analyticsService) {
                result++ ;
            }
        }
        return result ;
    }
}
