/*
 * Parses an SSO login JSON reply into nested objects, and callers read the cause, type name,
 * account and localized strings at response.data.ngpSSOLogin.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.JsonUtils;

/**
 * JSON POJO object for binding with Gson library
 */
public final class NgpSSOLoginResponse {

    public RootResponse response;

    // JSON de-serialization constructor
    public NgpSSOLoginResponse(String jsonContent) throws JsonSyntaxException {
        // Null input is rejected up front with IllegalArgumentException, while malformed text
        // still throws JsonSyntaxException from Gson.
        if (jsonContent == null) throw new IllegalArgumentException("response is null!");
        this.response = JsonUtils.getGson().fromJson(jsonContent, RootResponse.class);
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("ngpSSOLogin")
        public NgpSsoLogin ngpSSOLogin;
    }

    /**
     * Holds a cause, type name, account and localized strings, and each one is left null when it
     * is missing from the JSON.
     */
    public static class NgpSsoLogin {
        @SerializedName("cause")
        public String cause;

        @SerializedName("__typename")
        public String typename;

        @SerializedName("account")
        public Account account;

        @SerializedName("localizedString")
        public LocalizedStrings localizedStrings;
    }
}
