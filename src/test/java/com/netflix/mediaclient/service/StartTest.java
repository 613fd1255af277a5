/*
 * Robolectric tests of platform start-up: a real start through NetflixPlatformProvider,
 * AgentGraph's checks on agent dependencies, and NetflixPlatformImpl runs built from FakeAgents. A
 * single callback appends whatever it receives, a UserAgent on success or a Status on failure, to
 * outcomes, so each test can assert what arrived and how many times. waitFor and idleFor drive the
 * Robolectric main looper until an outcome shows up or a stretch of looper time has passed.
 */
package com.netflix.mediaclient.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The start, the dependency graph's rules and the outcomes that reach the waiting callbacks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private PlatformClientContext context;
    private final List<Object> outcomes = new ArrayList<>();
    /**
     * Success arrives through valueOf with the UserAgent and failure through values with the
     * Status; both land in outcomes in arrival order.
     */
    private final Request$ResourceLocationType callback = new Request$ResourceLocationType() {
        @Override public void valueOf(UserAgent userAgent) { outcomes.add(userAgent); }
        @Override public void values(Status status) { outcomes.add(status); }
    };

    @Before
    public void setUp() {
        // A fresh context is built from the Robolectric application before every test.
        context = new PlatformClientContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startReachesReadyWithTheUserAgent() {
        // start returns the platform at once and the UserAgent comes later, so the test waits on
        // outcomes before checking readiness and that the provider now holds this same platform.
        NetflixPlatform platform = NetflixPlatformProvider.start(context, callback);
        waitFor(() -> !outcomes.isEmpty());
        assertEquals(1, outcomes.size());
        assertTrue(outcomes.get(0) instanceof UserAgent);
        assertTrue(platform.isReady());
        assertSame(platform, NetflixPlatformProvider.INSTANCE.getNetflixPlatform());
    }

    @Test
    public void graphRejectsBadDependencies() {
        // A dependency on a name that is not in the list is rejected by the constructor itself;
        // the other cases need an explicit validate or lookup call.
        expectRejected(() -> new AgentGraph(new Agent[] {agent("a", StatusCodes.OK, "b")}, null), "not found");
        // An agent that names itself as a dependency.
        expectRejected(() -> new AgentGraph(new Agent[] {agent("a", StatusCodes.OK, "a")}, null).validateDependencies(), "itself");
        // r has no dependencies and serves as a root, so the only fault in this graph is the loop
        // between a and b.
        expectRejected(() -> new AgentGraph(new Agent[] {agent("r", StatusCodes.OK), agent("a", StatusCodes.OK, "b", "r"),
                agent("b", StatusCodes.OK, "a")}, null).validateDependencies(), "circular");
        // The on-error agent e depends on r, and validateAgentsToInitOnError rejects that.
        expectRejected(() -> new AgentGraph(new Agent[] {agent("r", StatusCodes.OK)},
                new Agent[] {agent("e", StatusCodes.OK, "r")}).validateAgentsToInitOnError(), "agentsToInitOnError");
        // Every agent has a dependency, so there is no agent to start first and getRootAgents
        // rejects the graph.
        expectRejected(() -> new AgentGraph(new Agent[] {agent("a", StatusCodes.OK, "b"), agent("b", StatusCodes.OK, "a")}, null)
                .getRootAgents(), "All service agents had dependencies");
    }

    @Test
    public void graphStartsRootsThenDependents() {
        Agent root = agent("root", StatusCodes.OK);
        Agent child = agent("child", StatusCodes.OK, "root");
        Agent onError = agent("onError", StatusCodes.OK);
        // onError sits in the second array: getRootAgents returns just root, and
        // getDependents("root") returns only child, the agent that names it.
        AgentGraph graph = new AgentGraph(new Agent[] {root, child}, new Agent[] {onError});
        graph.validateDependencies();
        assertEquals(List.of(root), graph.getRootAgents());
        assertEquals(List.of(child), List.of(graph.getDependents("root")));
        assertEquals(0, graph.getDependents("child").length);
    }

    @Test
    public void failureReachesEachCallbackOnceAndStartsTheErrorAgents() {
        // root fails with INTERNAL_ERROR, and child depends on it but would succeed by itself.
        Agent failing = agent("root", StatusCodes.INTERNAL_ERROR);
        Agent dependent = agent("child", StatusCodes.OK, "root");
        FakeAgent onError = agent("onError", StatusCodes.OK);
        NetflixPlatformImpl platform = new NetflixPlatformImpl(context, new Agent[] {failing, dependent}, new Agent[] {onError});
        platform.addInitCallback(callback);
        platform.init();
        waitFor(() -> !outcomes.isEmpty());
        // The failure reaches the callback exactly once, and no UserAgent follows even though
        // child reports OK.
        assertEquals(List.of(StatusCodes.INTERNAL_ERROR), outcomes);
        assertTrue(onError.isInitCalled());
        // A callback added after the outcome is known gets that stored outcome right away, so
        // outcomes now holds the error twice without another wait.
        platform.addInitCallback(callback);
        assertEquals(List.of(StatusCodes.INTERNAL_ERROR, StatusCodes.INTERNAL_ERROR), outcomes);
    }

    @Test
    public void silentAgentTimesOutAfter90Seconds() {
        // A null outcome means FakeAgent never calls initCompleted, so only the timeout can end
        // this start.
        NetflixPlatformImpl platform = new NetflixPlatformImpl(context, new Agent[] {agent("root", null)}, null);
        platform.addInitCallback(callback);
        platform.init();
        // After 89 seconds of looper time nothing has arrived; 2 more seconds, 91 in all, pass the
        // 90-second limit and deliver INIT_SERVICE_TIMEOUT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertTrue(outcomes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(StatusCodes.INIT_SERVICE_TIMEOUT), outcomes);
        // Another 90 seconds bring nothing new, so the timeout is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(1, outcomes.size());
    }

    private FakeAgent agent(String name, Status outcome, String... dependencies) {
        return new FakeAgent(context, name, outcome, dependencies);
    }

    /**
     * Passes only if action throws IllegalArgumentException with message in its text; finishing
     * without an exception fails the test, and other exception types propagate out of the test.
     */
    private static void expectRejected(Runnable action, String message) {
        try {
            action.run();
            fail("accepted: " + message);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /**
     * Polls condition for up to 10 seconds of wall time, running pending main-looper tasks and
     * sleeping 10 ms between checks, so work that another thread posts to the main looper is run
     * on a later pass.
     */
    public static void waitFor(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An agent whose start reports the given status, or nothing when it is null. */
    static final class FakeAgent extends ServiceAgent {
        private final String name;
        private final Status outcome;

        /**
         * dependencies holds the names of the agents this one waits for and is handed to
         * ServiceAgent.
         */
        FakeAgent(PlatformClientContext context, String name, Status outcome, String[] dependencies) {
            super(context, dependencies);
            this.name = name;
            this.outcome = outcome;
        }

        @Override protected void doInit() {
            // With a null outcome, initCompleted is skipped and the agent never finishes, which is
            // what the timeout test relies on.
            if (outcome != null) initCompleted(outcome);
        }

        @Override public String getAgentName() {
            return name;
        }
    }
}
