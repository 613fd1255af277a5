/*
 * Parses a JSON reply into nested objects, so callers read the token string at
 * response.data.createSSOToken, where any level may be null.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.JsonUtils;

public final class CreateSSOTokenResponse {

    public RootResponse response;

    // JSON de-serialization constructor
    public CreateSSOTokenResponse(String jsonContent) throws JsonSyntaxException {
        // A null body fails fast with IllegalArgumentException before reaching Gson, while
        // malformed JSON surfaces as JsonSyntaxException.
        if (jsonContent == null) {
            throw new IllegalArgumentException("response is null!");
        }
        this.response = JsonUtils.getGson().fromJson(jsonContent, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("createSSOToken")
        public String createSSOToken;
    }

}
