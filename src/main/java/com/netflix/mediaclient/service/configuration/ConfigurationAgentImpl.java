/*
 * Keeps the configuration answer in force in a ConfigurationHolder shared with other agents, and
 * keeps its raw text in preferences so it outlives a restart. doInit reapplies the stored text
 * through init, and setConfiguration applies a new answer. Both go through apply, which parses
 * with NgpConfigParser and swaps the holder's value. getLoggingSpecification reads the holder at
 * call time, so an answer set later takes effect on the next lookup. The agent also owns the
 * EsnProvider and reports the device type from the application context.
 */
package com.netflix.mediaclient.service.configuration;

import com.google.gson.JsonParseException;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.configuration.e.logD;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.service.webclient.model.leafs.ConsolidatedLoggingSessionSpecification;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.mediaclient.util.DeviceUtils;
import com.netflix.mediaclient.util.PrefsUtil;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The configuration agent ("config"): keeps the last configuration answer (its ngpConfig holds the
 * logging specifications) and the ESN provider. Without an answer every event is logged.
 */
public final class ConfigurationAgentImpl extends ServiceAgent implements ConfigurationAgent {
    /**
     * Preferences key for the raw text of the last answer that parsed; init reads it and
     * setConfiguration writes it.
     */
    private static final String CONFIG_KEY = "nf_ngp_config";
    private final com.netflix.mediaclient.service.configuration.e.ConfigurationHolder config;
    private final com.netflix.mediaclient.service.configuration.esn.EsnProvider esnProvider;

    public ConfigurationAgentImpl(PlatformClientContext platformContext, String[] dependencies,
            com.netflix.mediaclient.service.configuration.e.ConfigurationHolder config) {
        super(platformContext, dependencies);
        this.config = config;
        // The provider only keeps the context here; the ESN is read or created on its first getEsn
        // call.
        this.esnProvider = new com.netflix.mediaclient.service.configuration.esn.EsnProvider(appContext);
    }

    @Override
    protected void doInit() {
        // The stored answer is applied before initCompleted, so it is in force by the time the
        // agent reports ready. The status is OK even when nothing is stored or the stored text
        // fails to parse, and in that case the holder stays as it was.
        init();
        initCompleted(com.netflix.mediaclient.android.app.StatusCodes.OK);
    }

    @Override
    public String getAgentName() {
        return "config";
    }

    /**
     * Puts the answer kept from the last run in force.
     */
    public void init() {
        String answer = PrefsUtil.getStringPref(appContext, CONFIG_KEY, null);
        if (answer != null) {
            apply(answer);
        }
    }

    /**
     * Takes a configuration answer and keeps it; one the parser refuses changes nothing.
     */
    @Override
    public void setConfiguration(String answer) {
        // Because the text is stored only after a successful apply, the preferences only ever
        // receive text that parsed.
        if (apply(answer)) {
            PrefsUtil.putStringPref(appContext, CONFIG_KEY, answer);
        }
    }

    /**
     * Parsing and installing happen in one step. On ParsingException (for example, a body
     * JsonUtils.isEmpty flags) or JsonParseException it returns false before set is reached, so
     * the holder keeps the previous answer; other exceptions propagate to the caller.
     */
    private boolean apply(String answer) {
        try {
            config.set(com.netflix.mediaclient.service.configuration.b.NgpConfigParser.parse(answer));
            return true;
        } catch (ParsingException | JsonParseException e) {
            return false;
        }
    }

    /**
     * The logging specification for the event name, or null when the configuration has none.
     */
    @Override
    public ConsolidatedLoggingSessionSpecification getLoggingSpecification(String name) {
        // The holder is read once into a local, so the null checks and the lookup all see the same
        // answer even if another thread sets a new one meanwhile.
        com.netflix.mediaclient.service.configuration.e.ConfigurationData answer = config.get();
        NgpConfigData data = answer == null ? null : answer.ngpConfig;
        // A null at any step gives null: no answer yet, an answer without "ngpConfig", or an
        // ngpConfig without specifications.
        if (data == null || data.consolidatedLoggingSpecifications == null) {
            return null;
        }
        return data.consolidatedLoggingSpecifications.get(name);
    }

    @Override
    public com.netflix.mediaclient.service.configuration.esn.EsnProvider getEsnProvider() {
        return esnProvider;
    }

    @Override
    public com.netflix.mediaclient.util.DeviceType ParseError() {
        // The smart-display check runs first, so a device for which both checks hold reports
        // SMART_DISPLAY; otherwise it reports TABLET or PHONE.
        if (DeviceUtils.isSmartDisplay(appContext)) {
            return com.netflix.mediaclient.util.DeviceType.SMART_DISPLAY;
        }
        return DeviceUtils.isTablet(appContext) ? com.netflix.mediaclient.util.DeviceType.TABLET
                : com.netflix.mediaclient.util.DeviceType.PHONE;
    }

    /**
     * The paths the configuration request asks for.
     */
    @Override
    public Collection<String> logI() {
        // A fresh empty list is passed each time, so the result is the single path ["ngpConfig"]
        // that NgpConfigParser.parse reads.
        return com.netflix.mediaclient.service.configuration.b.NgpConfigParser.addNgpConfigPath(new ArrayList<>());
    }

    // Nothing in the build calls ParseError(), logI() or the members below; what the members below
    // answer is not known here.

    @Override
    public void AuthFailureError(String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String EventSender() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void JSONException(MSLUserCredentialRegistry userCredentialRegistry, boolean flag, logD listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean Request$ResourceLocationType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public com.netflix.mediaclient.service.webclient.values ServerError() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String TimeoutError() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean VolleyError() {
        throw new UnsupportedOperationException();
    }

    @Override
    public NetworkError getLogTag() {
        throw new UnsupportedOperationException();
    }

    @Override
    public NoConnectionError logD() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean logDx() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AuthFailureError logEx() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean logIx() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String logV() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String logVDump() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String logVx() {
        throw new UnsupportedOperationException();
    }
}
