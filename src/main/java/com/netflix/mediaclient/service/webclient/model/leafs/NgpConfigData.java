package com.netflix.mediaclient.service.webclient.model.leafs;

import java.util.Map;

/**
 * The "ngpConfig" part of the configuration answer: the logging specifications by event name.
 */
public final class NgpConfigData {
    public Map<String, ConsolidatedLoggingSessionSpecification> consolidatedLoggingSpecifications;
}
