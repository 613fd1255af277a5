/*
 * Maps a login JSON reply onto nested objects, exposing the outcome under response.data.ngpLogin
 * as a cause, a type name and an account.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.JsonUtils;

public final class LoginResponse {
    private static final String TAG = "LoginResponse";

    public RootResponse response;

    // JSON de-serialization constructor
    public LoginResponse(String jsonContent) throws JsonSyntaxException {
        // There is no null guard here. Gson returns null for null input, which leaves response
        // null instead of throwing.
        this.response = JsonUtils.getGson().fromJson(jsonContent, RootResponse.class);
    }

    @Override
    public final String toString() {
        // Serializes the whole object, so the text includes the full parsed response tree.
        final String jsons = JsonUtils.getGson().toJson(this);
        return "LoginResponse=" + jsons;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("ngpLogin")
        public NgpLogin ngpLogin;
    }

    public static class NgpLogin {
        @SerializedName("cause")
        public String cause;

        @SerializedName("__typename")
        public String typename;

        @SerializedName("account")
        public Account account;
    }
}
