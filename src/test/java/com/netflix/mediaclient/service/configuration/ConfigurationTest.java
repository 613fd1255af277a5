package com.netflix.mediaclient.service.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netflix.mediaclient.service.configuration.b.AuthFailureError;
import com.netflix.mediaclient.service.configuration.e.NetworkError;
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
        NetworkError parsed = AuthFailureError.JSONException(ANSWER);
        assertEquals(40, parsed.JSONException_3.consolidatedLoggingSpecifications.get("X").disableChancePercentagePerUserSession);
        assertEquals(5, parsed.JSONException_3.consolidatedLoggingSpecifications.get("X").suppressPercentagePerEvent);
        assertNull(AuthFailureError.JSONException("{\"other\":1}").JSONException_3);
        for (String empty : new String[] {"{}", "", "null"}) {
            try {
                AuthFailureError.JSONException(empty);
                fail(empty);
            } catch (ParsingException e) {
                assertEquals("Empty response for configuration request: " + empty, e.getMessage());
            }
        }

        List<String> paths = new ArrayList<>(List.of("[\"x\"]"));
        AuthFailureError.JSONException(AuthFailureError.JSONException(paths));
        assertEquals(List.of("[\"x\"]", "[\"ngpConfig\"]"), paths);
    }

    @Test
    public void onlyIntAndTestAreTestEnvironments() {
        assertFalse(JSONException.PROD.JSONException());
        assertFalse(JSONException.STAGING.JSONException());
        assertTrue(JSONException.INT.JSONException());
        assertTrue(JSONException.TEST.JSONException());
    }

    @Test
    public void agentKeepsTheLastGoodAnswerAcrossARestart() {
        ConfigurationAgentImpl agent = newAgent();
        agent.values(ANSWER);
        agent.values("{}");
        agent.values("{broken");
        assertEquals(40, agent.valueOf("X").disableChancePercentagePerUserSession);
        assertNull(agent.valueOf("Y"));

        ConfigurationAgentImpl restarted = newAgent();
        assertNull(restarted.valueOf("X"));
        restarted.init();
        assertEquals(40, restarted.valueOf("X").disableChancePercentagePerUserSession);
        assertEquals(agent.Request().getEsn(), restarted.Request().getEsn());
    }

    private static ConfigurationAgentImpl newAgent() {
        return new ConfigurationAgentImpl(new PlatformClientContext(RuntimeEnvironment.getApplication()), new String[] {"network"},
                new com.netflix.mediaclient.service.configuration.e.values());
    }
}
