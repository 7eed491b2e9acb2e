package util;

import java.util.List;

/**
 * What the components of a project require: the lowest Android SDK version that all of them
 * support, and the names of the components that were counted, in the order they were added.
 */
public class AnalyticsReport {

    private final int minSdk;
    private final List<String> names;

    AnalyticsReport(int minSdk, List<String> names) {
        this.minSdk = minSdk;
        this.names = names;
    }

    /**
     * The highest of the versions the components require.
     */
    public int getMinSdk() {
        return minSdk;
    }

    List<String> getNames() {
        return names;
    }
}
