/*
 * Checks LoggingAgent and LogAgentImpl. The retry delay grows by one minute per call until reset,
 * and the logger's connection context follows the active network type set through the shadowed
 * ConnectivityManager. Queued events reach the LogEndpoint from SignInServer only once it stops
 * refusing them. network sets the active network, and assertContexts compares the classes of the
 * contexts Logger.INSTANCE currently holds.
 */
package com.netflix.mediaclient.service.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.MobileConnection;
import com.netflix.cl.model.context.WifiConnection;
import com.netflix.cl.model.context.WiredConnection;
import com.netflix.cl.model.event.discrete.LastAppCrashed;
import com.netflix.mediaclient.service.configuration.ConfigurationAgentImpl;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.standin.LogEndpoint;
import com.netflix.standin.SignInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoggingAgentTest {
    private Context context;
    private PlatformClientContext platformContext;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        platformContext = new PlatformClientContext(context);
        // Drains events from the shared Logger singleton so that nothing left by earlier tests is
        // counted.
        Logger.INSTANCE.takeEvents();
    }

    @Test
    public void backoffGrowsByAMinuteUntilReset() {
        LoggingAgent agent = new LoggingAgent(platformContext, LogConfigFactory.create(context), new String[] {"msl"});
        // Each nextDelay call adds 60000 ms, giving 60000, 120000, 180000; after resetBackoff the
        // next call gives 60000 again.
        assertEquals(60000, agent.nextDelay());
        assertEquals(120000, agent.nextDelay());
        assertEquals(180000, agent.nextDelay());
        agent.resetBackoff();
        assertEquals(60000, agent.nextDelay());
    }

    @Test
    public void connectivityChangeKeepsTheContextOfTheActiveNetwork() {
        LoggingAgent agent = new LoggingAgent(platformContext, LogConfigFactory.create(context), new String[] {"msl"});
        network(ConnectivityManager.TYPE_WIFI, true);
        agent.onNetworkChanged();
        assertContexts(WifiConnection.class);
        network(ConnectivityManager.TYPE_MOBILE, true);
        agent.onNetworkChanged();
        assertContexts(MobileConnection.class);
        network(ConnectivityManager.TYPE_ETHERNET, true);
        agent.onNetworkChanged();
        assertContexts(WiredConnection.class);
        // WiMAX and Bluetooth are both expected to map to a mobile connection context, the same as
        // TYPE_MOBILE.
        network(ConnectivityManager.TYPE_WIMAX, true);
        agent.onNetworkChanged();
        assertContexts(MobileConnection.class);
        network(ConnectivityManager.TYPE_BLUETOOTH, true);
        agent.onNetworkChanged();
        assertContexts(MobileConnection.class);
        // A disconnected network leaves no connection context at all; each change replaces the
        // previous context instead of adding to it.
        network(ConnectivityManager.TYPE_MOBILE, false);
        agent.onNetworkChanged();
        assertContexts();
        network(ConnectivityManager.TYPE_WIFI, true);
        agent.onNetworkChanged();
        // Wifi is reported first, so the empty result after a null active network shows the wifi
        // context being removed, not merely never added.
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        agent.onNetworkChanged();
        assertContexts();
    }

    @Test
    public void eventsReachTheLogEndpointOnceItAnswers() throws Exception {
        ConfigurationAgentImpl config = new ConfigurationAgentImpl(platformContext, new String[] {"network"},
                new com.netflix.mediaclient.service.configuration.e.ConfigurationHolder());
        // LastAppCrashed gets a 100 percent per-session disable chance, so the crash event logged
        // later must never reach the endpoint; only the handled exception should.
        config.setConfiguration("{\"ngpConfig\":{\"consolidatedLoggingSpecifications\":"
                + "{\"LastAppCrashed\":{\"disableChancePercentagePerUserSession\":100}}}}");
        network(ConnectivityManager.TYPE_WIFI, true);
        LogAgentImpl logAgent = new LogAgentImpl(platformContext, config);
        // The test supplies its own executor so it can wait for the agent's remaining work to
        // finish after stop.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        logAgent.setExecutor(executor);
        logAgent.start();

        SignInServer.start();
        LogEndpoint endpoint = SignInServer.logEndpoint();
        // The endpoint may already hold events from earlier tests, so counts are taken relative to
        // this starting size.
        int before = endpoint.events().size();
        // While the endpoint refuses, sendLogs must deliver nothing, and the handled exception is
        // expected to stay queued for a later attempt.
        endpoint.refuse(true);
        CrashReporter.logHandledException("kept");
        logAgent.sendLogs();
        endpoint.refuse(false);
        assertEquals(before, endpoint.events().size());

        Logger.INSTANCE.logEvent(new LastAppCrashed("{}"));
        // Once the endpoint accepts again, stop is expected to deliver the queued event;
        // awaitTermination waits up to ten seconds for that work.
        logAgent.stop();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        List<JSONObject> received = endpoint.events().subList(before, endpoint.events().size());
        assertEquals(1, received.size());
        assertEquals("ExceptionOccurred", received.get(0).getString("name"));
        assertEquals("kept", new JSONObject(received.get(0).getString("data")).getString("message"));
        // The delivered event carries the wifi connection context that was set before the agent
        // started.
        assertEquals("WifiConnection", received.get(0).getJSONArray("contexts").getString(0));
    }

    private void network(int type, boolean connected) {
        // Builds a NetworkInfo whose detailed and plain states both match the connected flag; 0 is
        // the subtype and true the availability flag.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /**
     * Compares classes in order, so calling this with no arguments asserts that no context is
     * held.
     */
    private static void assertContexts(Class<?>... expected) {
        List<Class<?>> kept = new ArrayList<>();
        for (Object context : Logger.INSTANCE.contexts()) {
            kept.add(context.getClass());
        }
        assertEquals(List.of(expected), kept);
    }
}
