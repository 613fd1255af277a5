/*
 * Exercises CrashReporter end to end under Robolectric. A crash caught by the installed handler is
 * stored in preferences and reported as one LastAppCrashed event at the next sendLastCrash, and
 * handled exceptions become ExceptionOccurred events. shouldLog follows the consolidated logging
 * specification held by a ConfigurationAgentImpl, which answer rewrites between checks. Every test
 * reads its output through Logger.INSTANCE.takeEvents, so setUp drains that shared buffer first.
 */
package com.netflix.mediaclient.service.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.mediaclient.service.c.c.CrashHandlerImpl;
import com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl;
import com.netflix.mediaclient.util.PrefsUtil;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private Context context;
    private ConfigurationAgentImpl config;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        config = new ConfigurationAgentImpl(new PlatformClientContext(context), new String[] {"network"},
                new com.netflix.mediaclient.service.configuration.e.ConfigurationHolder());
        // Logger.INSTANCE is a singleton shared by all tests, so leftover events are taken and
        // discarded here; otherwise the event counts asserted below would include them.
        Logger.INSTANCE.takeEvents();
    }

    @Test
    public void crashIsStoredThenSentOnceAtTheNextStart() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // A recording handler is installed before CrashReporter's own, so the test can check that
        // the crash is passed on to the handler that was there before rather than swallowed.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn.add(throwable));
        IllegalStateException crash = new IllegalStateException("boom");
        try {
            CrashReporter.initializeUncaughtExceptionHandler(new CrashHandlerImpl(context));
            // Calls the newly installed default handler directly instead of throwing on a thread,
            // so the crash path runs synchronously on the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        } finally {
            // The default handler is process-wide, so the runner's handler is restored even if
            // installation fails; otherwise the recording handler would leak into later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(crash), passedOn);

        // Called twice to show the stored report is removed after the first send: the second call
        // finds nothing and adds no event, which gives the count of 1 below.
        CrashReporter.sendLastCrash(context);
        CrashReporter.sendLastCrash(context);
        List<JSONObject> events = Logger.INSTANCE.takeEvents();
        assertEquals(1, events.size());
        assertEquals("LastAppCrashed", events.get(0).getString("name"));
        // The event's data field is itself a JSON string, so it is parsed again to read the crash
        // type and message.
        JSONObject report = new JSONObject(events.get(0).getString("data"));
        assertEquals(IllegalStateException.class.getName(), report.getString("type"));
        assertEquals("boom", report.getString("message"));

        // An unreadable report is dropped and removed all the same.
        PrefsUtil.putStringPref(context, CrashReporter.FILE_NAME, "{broken");
        CrashReporter.sendLastCrash(context);
        assertTrue(Logger.INSTANCE.takeEvents().isEmpty());
        assertNull(PrefsUtil.getStringPref(context, CrashReporter.FILE_NAME, null));
    }

    @Test
    public void handledExceptionIsLoggedWithTheTagAsMessage() throws Exception {
        CrashReporter.logHandledException("profile switch failed");
        List<JSONObject> events = Logger.INSTANCE.takeEvents();
        assertEquals("ExceptionOccurred", events.get(0).getString("name"));
        JSONObject error = new JSONObject(events.get(0).getString("data"));
        assertEquals("handledException", error.getString("name"));
        assertEquals("profile switch failed", error.getString("message"));
    }

    @Test
    public void shouldLogAtZeroAndHundredFollowsEachConfigChange() {
        CrashReporter reporter = new CrashReporter(config);
        // With no specification for "A" yet, logging is allowed, and percentages of 0 allow it
        // too, while 100 for either the per-session disable chance or the per-event suppression
        // blocks it.
        assertTrue(reporter.shouldLog("A"));
        answer("A", 0, 0);
        assertTrue(reporter.shouldLog("A"));
        answer("A", 100, 0);
        assertFalse(reporter.shouldLog("A"));
        answer("A", 0, 100);
        assertFalse(reporter.shouldLog("A"));
        // "B" has no entry in the current answer, so it is logged as if unconfigured.
        assertTrue(reporter.shouldLog("B"));
    }

    @Test
    public void shouldLogInBetweenDrawsOncePerReporterThenPerEvent() {
        // A 30 percent disable chance is decided once per reporter: each of the 400 reporters must
        // give the same answer on four calls, and about 70 percent of them (280 expected) should
        // be enabled, checked within 230 to 330 to allow for random spread.
        answer("A", 30, 0);
        int enabled = 0;
        for (int i = 0; i < 400; i++) {
            CrashReporter reporter = new CrashReporter(config);
            boolean first = reporter.shouldLog("A");
            for (int j = 0; j < 3; j++) {
                assertEquals(first, reporter.shouldLog("A"));
            }
            enabled += first ? 1 : 0;
        }
        assertTrue("enabled " + enabled, enabled > 230 && enabled < 330);

        // A 25 percent suppression is drawn on every call instead, so one reporter over 2000 calls
        // should log about 1500 times, checked within 1400 to 1600.
        answer("A", 0, 25);
        CrashReporter reporter = new CrashReporter(config);
        int logged = 0;
        for (int i = 0; i < 2000; i++) {
            logged += reporter.shouldLog("A") ? 1 : 0;
        }
        assertTrue("logged " + logged, logged > 1400 && logged < 1600);
    }

    /**
     * Builds a configuration answer with one logging specification keyed by name; each call
     * replaces the whole previous answer.
     */
    private void answer(String name, int disable, int suppress) {
        config.setConfiguration("{\"ngpConfig\":{\"consolidatedLoggingSpecifications\":{\"" + name
                + "\":{\"disableChancePercentagePerUserSession\":" + disable
                + ",\"suppressPercentagePerEvent\":" + suppress + "}}}}");
    }
}
