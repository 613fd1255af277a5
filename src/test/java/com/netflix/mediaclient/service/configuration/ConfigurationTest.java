/*
 * Covers configuration parsing and storage. NgpConfigParser reads the logging specifications under
 * ngpConfig and rejects empty answers, and ServerEnvironment flags which environments count as
 * test ones. ConfigurationAgentImpl keeps the last answer that parsed, and a new agent restores it
 * after init. ANSWER holds one specification, "X", with a 40 percent per-session disable chance
 * and 5 percent per-event suppression.
 */
package com.netflix.mediaclient.service.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netflix.mediaclient.service.configuration.b.NgpConfigParser;
import com.netflix.mediaclient.service.configuration.e.ConfigurationData;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {
    private static final String ANSWER = "{\"ngpConfig\":{\"consolidatedLoggingSpecifications\":"
            + "{\"X\":{\"disableChancePercentagePerUserSession\":40,\"suppressPercentagePerEvent\":5}}}}";

    @Test
    public void parserReadsNgpConfigAndRefusesAnEmptyAnswer() throws Exception {
        ConfigurationData parsed = NgpConfigParser.parse(ANSWER);
        assertEquals(40, parsed.ngpConfig.consolidatedLoggingSpecifications.get("X").disableChancePercentagePerUserSession);
        assertEquals(5, parsed.ngpConfig.consolidatedLoggingSpecifications.get("X").suppressPercentagePerEvent);
        // Valid JSON without ngpConfig parses to data whose ngpConfig is null rather than failing.
        assertNull(NgpConfigParser.parse("{\"other\":1}").ngpConfig);
        // The empty object, the empty string and the literal null are each expected to throw
        // ParsingException, with the input itself at the end of the message.
        for (String empty : new String[] {"{}", "", "null"}) {
            try {
                NgpConfigParser.parse(empty);
                fail(empty);
            } catch (ParsingException e) {
                assertEquals("Empty response for configuration request: " + empty, e.getMessage());
            }
        }

        List<String> paths = new ArrayList<>(List.of("[\"x\"]"));
        // addNgpConfigPath is applied twice through its return value, yet the path appears only
        // once after the existing entry, so adding it again is expected to have no effect.
        NgpConfigParser.addNgpConfigPath(NgpConfigParser.addNgpConfigPath(paths));
        assertEquals(List.of("[\"x\"]", "[\"ngpConfig\"]"), paths);
    }

    @Test
    public void onlyIntAndTestAreTestEnvironments() {
        assertFalse(ServerEnvironment.PROD.isTestEnvironment());
        assertFalse(ServerEnvironment.STAGING.isTestEnvironment());
        assertTrue(ServerEnvironment.INT.isTestEnvironment());
        assertTrue(ServerEnvironment.TEST.isTestEnvironment());
    }

    @Test
    public void agentKeepsTheLastGoodAnswerAcrossARestart() {
        ConfigurationAgentImpl agent = newAgent();
        agent.setConfiguration(ANSWER);
        // Neither an empty answer nor malformed JSON replaces the stored specification, so "X"
        // still reads 40 afterward.
        agent.setConfiguration("{}");
        agent.setConfiguration("{broken");
        assertEquals(40, agent.getLoggingSpecification("X").disableChancePercentagePerUserSession);
        assertNull(agent.getLoggingSpecification("Y"));

        ConfigurationAgentImpl restarted = newAgent();
        // A fresh agent knows nothing until init reloads the stored answer; the ESN is also
        // expected to match across both agents.
        assertNull(restarted.getLoggingSpecification("X"));
        restarted.init();
        assertEquals(40, restarted.getLoggingSpecification("X").disableChancePercentagePerUserSession);
        assertEquals(agent.getEsnProvider().getEsn(), restarted.getEsnProvider().getEsn());
    }

    private static ConfigurationAgentImpl newAgent() {
        return new ConfigurationAgentImpl(new PlatformClientContext(RuntimeEnvironment.getApplication()), new String[] {"network"},
                new com.netflix.mediaclient.service.configuration.e.ConfigurationHolder());
    }
}
