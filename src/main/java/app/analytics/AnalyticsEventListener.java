/*
 * Passes analytics events on to target listeners supplied by subclasses. Each handler checks that
 * this listener and its reporter are both enabled, then calls the same handler on every target in
 * iteration order; if either flag is off, the event goes nowhere.
 */
package app.analytics;

import access.control.AnalyticsReporter;

import java.util.Iterator;

import org.sil.app.lib.common.analytics.AnalyticsEventAddUser;
import org.sil.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.sil.app.lib.common.analytics.AnalyticsEventShareApp;

public abstract class AnalyticsEventListener {

    private boolean isReady() {
        // The && skips getReporter when this listener is disabled; when enabled, getReporter must
        // return non-null.
        return isEnabled() && (getReporter().isEnabled()) ;
    }

    public void onAddUserEvent(AnalyticsEventAddUser event) {
        if (isReady()) {
            // Each target is cast to AnalyticsEventListener, so any other element type throws
            // ClassCastException; a ready target passes the event on to its own targets.
            Iterator iterator = getTargets().iterator();
            while (iterator.hasNext()) {
                ((AnalyticsEventListener) iterator.next()).onAddUserEvent(event);
            }
        }
    }

    public void onRegisterUserEvent(AnalyticsEventRegisterUser event) {
        if (isReady()) {
            Iterator iterator = getTargets().iterator();
            while (iterator.hasNext()) {
                ((AnalyticsEventListener) iterator.next()).onRegisterUserEvent(event);
            }
        }
    }

    public void onShareAppEvent(AnalyticsEventShareApp event) {
        if (isReady()) {
            Iterator iterator = getTargets().iterator();
            while (iterator.hasNext()) {
                ((AnalyticsEventListener) iterator.next()).onShareAppEvent(event);
            }
        }
    }

    protected abstract AnalyticsReporter getReporter();
    protected abstract boolean isEnabled();
    /**
     * The listeners that each event is passed on to, in order.
     */
    public abstract Iterable getTargets();
}
