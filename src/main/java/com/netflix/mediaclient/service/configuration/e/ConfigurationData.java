/*
 * Carries the ngpConfig section, which stays null when the parsed answer has no "ngpConfig" key.
 */
package com.netflix.mediaclient.service.configuration.e;

import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;

/**
 * A parsed configuration answer.
 */
public final class ConfigurationData {
    public NgpConfigData ngpConfig;
}
