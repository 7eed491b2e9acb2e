/*
 * Holds the configured analytics services and an on/off flag, and turns the service list into a
 * report. buildReport walks the list in order and adds one line per recognised service kind
 * through a ReportBuilder, then returns what build produces; buildReport does not read the enabled
 * flag itself.
 */
package access.control;

import util.AnalyticsReport;
import util.ReportBuilder;

public class AnalyticsReporter {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Properties
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public ServiceConfigList getServices() {
        return services;
    }
    /**
     * Created with the object and never replaced, so getServices always returns the same list for
     * callers to fill.
     */
    private ServiceConfigList services = new ServiceConfigList();

    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean value) {
        this.enabled = value;
    }
    /**
     * Starts false, so a new reporter counts as off until setEnabled(true) is called.
     */
    private boolean enabled = false ;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public AnalyticsReport buildReport() {
        final ReportBuilder builder = new ReportBuilder() ;
        // Entries whose service is null, or of a kind with no branch here, add nothing; two
        // entries of the same kind add two lines, in list order.
        for(ServiceConfig cfg : services) {
            if (cfg.getService() == AnalyticsService.FIREBASE) {
                builder.add(16, "Firebase") ;
            }
            else if (cfg.getService() == AnalyticsService.FCBH_DIGEST) {
                builder.add(14, "FCBH Digest Analytics") ;
            }
            else if (cfg.getService() == AnalyticsService.S3_DIGEST) {
                builder.add(14, "S3 Digest Analytics") ;
            }
            else if (cfg.getService() == AnalyticsService.AMPLITUDE) {
                builder.add(14, "Amplitude Analytics") ;
            }
            else if (cfg.getService() == AnalyticsService.FACEBOOK) {
                builder.add(15, "Facebook Analytics") ;
            }
        }
        return builder.build() ;
    }

}
