/*
 * Parses a configuration response body into a ConfigurationData that holds only the optional
 * ngpConfig section. It also makes sure a list of request paths includes the ngpConfig path. parse
 * rejects JSON that JsonUtils flags as empty, and addNgpConfigPath changes and returns the list it
 * is given.
 */
package com.netflix.mediaclient.service.configuration.b;

import com.google.gson.JsonObject;
import com.netflix.mediaclient.service.webclient.model.leafs.NgpConfigData;
import com.netflix.mediaclient.service.webclient.volley.ParsingException;
import com.netflix.mediaclient.util.JsonUtils;

import java.util.List;

public final class NgpConfigParser {
    /**
     * Formats to the path string ["ngpConfig"], which addNgpConfigPath matches by equality.
     */
    public static final String NGP_CONFIG_PATH = String.format("[\"%s\"]", "ngpConfig");

    public static com.netflix.mediaclient.service.configuration.e.ConfigurationData parse(String str) throws ParsingException {
        com.netflix.mediaclient.service.configuration.e.ConfigurationData networkError = new com.netflix.mediaclient.service.configuration.e.ConfigurationData();
        JsonObject json = com.netflix.mediaclient.service.webclient.volley.JsonObjects.parse(str);
        // A response that JsonUtils.isEmpty flags as empty fails with ParsingException, and the
        // message includes the raw body.
        if (JsonUtils.isEmpty(json)) {
            throw new ParsingException("Empty response for configuration request: ".concat(String.valueOf(str)));
        }
        // When the key is absent, ngpConfig keeps its default and no error is raised.
        if (json.has("ngpConfig")) {
            networkError.ngpConfig = JsonUtils.getAsObject(json, "ngpConfig", NgpConfigData.class);
        }
        return networkError;
    }

    public static List<String> addNgpConfigPath(List<String> list) {
        // The contains check stops duplicates, and the list must be mutable, or add throws when
        // the path is missing.
        if (!list.contains(NGP_CONFIG_PATH)) {
            list.add(NGP_CONFIG_PATH);
        }
        return list;
    }
}
