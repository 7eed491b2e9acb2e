/*
 * Checks that an analytics listener passes each kind of event on to all of its targets, gated by
 * the shared reporter's switch. Recorder notes every event it receives and then calls the base
 * handler. Because Recorder never touches its targets itself, any event a target gets must come
 * through that base handler. A source with two target Recorders lets the test compare what each
 * target received.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import access.control.AnalyticsReporter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.sil.app.lib.common.analytics.AnalyticsEventAddUser;
import org.sil.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.sil.app.lib.common.analytics.AnalyticsEventShareApp;

public class AnalyticsEventListenerTest {

    /**
     * One reporter is shared by every Recorder through getReporter, so enabling it once opens
     * forwarding for all of them.
     */
    private final AnalyticsReporter reporter = new AnalyticsReporter();

    /** Records the events it is handed, and passes them on to its own targets. */
    private class Recorder extends AnalyticsEventListener {
        final List<Object> events = new ArrayList<>();
        final List<AnalyticsEventListener> targets = new ArrayList<>();

        @Override
        public void onAddUserEvent(AnalyticsEventAddUser event) {
            events.add(event);
            super.onAddUserEvent(event);
        }

        @Override
        public void onRegisterUserEvent(AnalyticsEventRegisterUser event) {
            events.add(event);
            super.onRegisterUserEvent(event);
        }

        @Override
        public void onShareAppEvent(AnalyticsEventShareApp event) {
            events.add(event);
            super.onShareAppEvent(event);
        }

        @Override
        protected AnalyticsReporter getReporter() {
            return reporter;
        }

        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        public Iterable getTargets() {
            return targets;
        }
    }

    @Test
    public void eachEventReachesEveryTargetOnceTheReporterIsEnabled() {
        Recorder source = new Recorder();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        source.targets.add(first);
        source.targets.add(second);
        AnalyticsEventShareApp share = new AnalyticsEventShareApp();

        source.onShareAppEvent(share);
        // Recorder.isEnabled already returns true, yet nothing reaches the targets while the
        // reporter is still off.
        assertEquals(0, first.events.size());

        reporter.setEnabled(true);
        source.onShareAppEvent(share);
        source.onAddUserEvent(new AnalyticsEventAddUser());
        source.onRegisterUserEvent(new AnalyticsEventRegisterUser());
        assertEquals(3, first.events.size());
        assertEquals(share, first.events.get(0));
        // Both targets receive the same three events in the same order.
        assertEquals(first.events, second.events);

        Recorder alone = new Recorder();
        alone.onShareAppEvent(share);
        // With no targets, the event is still recorded by the listener itself.
        assertEquals(1, alone.events.size());
    }
}
