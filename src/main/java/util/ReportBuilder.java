package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK requirements of components into an AnalyticsReport.
 */
public class ReportBuilder {

    private int minSdk = 0;
    private final List<String> names = new ArrayList<>();

    /**
     * Records that the named component needs at least the given SDK version. Every call adds
     * its name, so a component added twice is listed twice.
     */
    public void add(int minSdk, String name) {
        this.minSdk = Math.max(this.minSdk, minSdk);
        names.add(name);
    }

    /**
     * Takes over the requirements of a report built earlier.
     */
    public void add(AnalyticsReport report) {
        this.minSdk = Math.max(this.minSdk, report.getMinSdk());
        names.addAll(report.getNames());
    }

    public AnalyticsReport build() {
        return new AnalyticsReport(minSdk, new ArrayList<>(names));
    }
}
