package app.analytics;

import android.support.v4.media.session.j_2;

import access.control.AnalyticsReporter;

import java.util.Iterator;

import org.sil.app.lib.common.analytics.AnalyticsEventAddUser;
import org.sil.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.sil.app.lib.common.analytics.AnalyticsEventShareApp;

public abstract class AnalyticsEventListener {

    /**
     * Both switches must be on: this listener's own isEnabled() and the reporter's flag, which
     * starts false in AnalyticsReporter. With either one off, every event is dropped without
     * effect.
     */
    private boolean isReady() {
        return isEnabled() && (getReporter().isEnabled()) ;
    }

    // Dispatch is unsupported: any registered target raises a NullPointerException
    public void onAddUserEvent(AnalyticsEventAddUser event) {
        // An empty target list also makes the call return without doing anything.
        if (isReady()) {
            Iterator iterator = getTargets().iterator();
            if (iterator.hasNext()) {
                j_2.a(iterator.next());
                throw null;
            }
        }
    }

    public void onRegisterUserEvent(AnalyticsEventRegisterUser event) {
        if (isReady()) {
            Iterator iterator = getTargets().iterator();
            if (iterator.hasNext()) {
                j_2.a(iterator.next());
                throw null;
            }
        }
    }

    public void onShareAppEvent(AnalyticsEventShareApp event) {
        if (isReady()) {
            Iterator iterator = getTargets().iterator();
            if (iterator.hasNext()) {
                j_2.a(iterator.next());
                throw null;
            }
        }
    }

    protected abstract AnalyticsReporter getReporter();
    protected abstract boolean isEnabled();
    public abstract Iterable getTargets();
}
