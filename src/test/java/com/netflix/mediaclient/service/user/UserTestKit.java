/*
 * Test helpers that build a UserAgentImpl, place it after any caller-supplied agents in one array,
 * and wire them all to a fresh ServiceManagerImpl. Each agent in that array that is a ServiceAgent
 * is initialized in array order, and the helper waits for it to report ready before moving on, so
 * caller agents come up before the user agent. waitFor polls through StartTest.waitFor and then
 * drains the main looper, so callbacks posted meanwhile run before the test continues. The two
 * fakes report ready at once and call ready listeners synchronously. FakeMsl's credential set
 * decides hasUserCredentials, and FakeLogAgent records which profile was current when
 * onProfileSwitch ran.
 */
package com.netflix.mediaclient.service.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.StartTest;
import com.netflix.mediaclient.service.msl.b.GraphQLRequest;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Starts a user agent over the given agents with a real service manager, as the start would. */
final class UserTestKit {
    private UserTestKit() {
    }

    /**
     * Each call wraps the Robolectric application in a new PlatformClientContext, so a test that
     * needs one shared context must keep the returned one.
     */
    static PlatformClientContext context() {
        return new PlatformClientContext(RuntimeEnvironment.getApplication());
    }

    static UserAgentImpl startUser(PlatformClientContext context, Agent... others) {
        // The second argument names "msl", the same name FakeMsl returns from getAgentName.
        UserAgentImpl user = new UserAgentImpl(context, new String[] {"msl"});
        // copyOf pads the caller's array with one null slot, which the next line fills with the
        // user agent; for example, two fakes give a three-element array ending in the user agent,
        // and no others give an array holding only the user agent.
        Agent[] agents = Arrays.copyOf(others, others.length + 1);
        agents[others.length] = user;
        // The manager is built over the full array before any init runs, and each ServiceAgent
        // below is pointed at this same manager.
        com.netflix.mediaclient.service.ServiceManagerImpl manager = new com.netflix.mediaclient.service.ServiceManagerImpl(context, agents);
        for (Agent agent : agents) {
            if (agent instanceof ServiceAgent) {
                ServiceAgent serviceAgent = (ServiceAgent) agent;
                serviceAgent.setServiceManager(manager);
                // The init callback ignores its arguments; readiness is checked by polling isReady
                // on the next line instead.
                serviceAgent.init((a, status) -> { });
                // Waiting here before the next iteration keeps initialization sequential in array
                // order.
                waitFor(serviceAgent::isReady);
            }
        }
        return user;
    }

    static void waitFor(BooleanSupplier condition) {
        StartTest.waitFor(condition::getAsBoolean);
        // Idling after the condition holds runs anything the agent posted to the main looper
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An msl agent that keeps credentials and sends nothing. */
    static final class FakeMsl implements com.netflix.mediaclient.service.msl.MslAgent {
        /**
         * Package-visible so tests can read or seed it directly; setUserCredentials replaces its
         * whole contents rather than adding to them.
         */
        final Set<String> credentials = new HashSet<>();

        @Override public String getAgentName() { return "msl"; }
        @Override public String[] getDependencies() { return new String[0]; }
        @Override public boolean isReady() { return true; }
        @Override public boolean isInitCalled() { return true; }
        @Override public boolean onDependencyReady(String name) { return true; }
        /**
         * Calls the listener at once, on the caller's thread, because this fake is always ready.
         */
        @Override public void addReadyListener(AgentReadyListener listener) { listener.onReady(this); }
        @Override public boolean hasUserCredentials(String guid) { return credentials.contains(guid); }
        /**
         * Any path that makes the user agent send a request through this fake fails with
         * UnsupportedOperationException.
         */
        @Override public <T> void addRequest(GraphQLRequest<T> request) { throw new UnsupportedOperationException(); }
        @Override public void setUserCredentials(Collection<String> guids) {
            credentials.clear();
            credentials.addAll(guids);
        }
    }

    /** The log agent's profile-switch hook, recording the current profile when it runs. */
    static final class FakeLogAgent implements com.netflix.mediaclient.service.c.LoggingAgentHooks {
        /**
         * Tests assign this after building the session; while it is null, onProfileSwitch records
         * nothing and profileAtSwitchHook keeps its initial text.
         */
        UserSession session;
        String profileAtSwitchHook = "not called";

        @Override public String getAgentName() { return "log"; }
        @Override public String[] getDependencies() { return new String[0]; }
        @Override public boolean isReady() { return true; }
        @Override public boolean isInitCalled() { return true; }
        @Override public boolean onDependencyReady(String name) { return true; }
        @Override public void addReadyListener(AgentReadyListener listener) { listener.onReady(this); }
        @Override public void onNetworkChanged() { }
        @Override public void onProfileSwitch() {
            if (session != null) {
                // Reads the current profile at the moment the hook runs, so a test can tell
                // whether the switch came before or after the hook; null is stored when no profile
                // is current.
                profileAtSwitchHook = session.getCurrentProfile() == null ? null : session.getCurrentProfile().getProfileGuid();
            }
        }
    }
}
