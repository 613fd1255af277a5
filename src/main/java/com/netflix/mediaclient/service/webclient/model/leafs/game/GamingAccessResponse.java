/*
 * Parses an access-check JSON reply and flattens it into four results: a renewed token, a token
 * from the limits block, an access-denied error and a limits-exceeded error. The constructor does
 * all the work once, and the getters only return what it stored. Any result is null when the
 * matching JSON part is absent. The two error objects are built from the parsed action or reason,
 * the localized strings beside it and the supplied context.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game;

import com.google.gson.annotations.SerializedName;
import com.netflix.mediaclient.util.JsonUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;

public final class GamingAccessResponse {
    private NgpCheckAccess ngpCheckAccess;

    private NGPAccessToken renewedAccessToken;

    private AccessDeniedError accessDeniedError;

    private LimitsExceededError limitsExceededError;

    private String ngpToken;

    private final PlatformClientContext context;

    /**
     * Unwraps the nested token object and returns null when no renewed token came back, instead of
     * throwing.
     */
    public final String getRenewedAccessToken() {
        final NGPAccessToken gamerAccessToken = renewedAccessToken;
        return gamerAccessToken == null ? null : gamerAccessToken.token;
    }

    public final String getNgpToken() {
        return ngpToken;
    }

    public final LimitsExceededError getLimitsExceededError() {
        return limitsExceededError;
    }

    public final AccessDeniedError getAccessDeniedError() {
        return accessDeniedError;
    }

    // JSON de-serialization constructor
    public GamingAccessResponse(String jsonContent, final PlatformClientContext context) {
        this.context = context;
        final RootResponse rootResponse = JsonUtils.getGson().fromJson(jsonContent, RootResponse.class);

        // Every level of data.ngpCheckAccess may be missing, so each one is null-checked. If any
        // level is absent, ngpCheckAccess stays null and every result stays null.
        if (rootResponse != null && rootResponse.data != null && rootResponse.data.ngpCheckAccess != null) {
            this.ngpCheckAccess = rootResponse.data.ngpCheckAccess;
        }

        if (ngpCheckAccess != null) {
            if (ngpCheckAccess.limits != null) {
                ngpToken = ngpCheckAccess.limits.ngpToken;
            }
            renewedAccessToken = ngpCheckAccess.renewedGamerAccessToken;
            if (ngpCheckAccess.ngpAccessDeniedErrorAction != null) {
                accessDeniedError = new AccessDeniedError(context, ngpCheckAccess.ngpAccessDeniedErrorAction,
                        ngpCheckAccess.localizedStrings);
            }
            // A limits block without a reason yields no error, even when it carries a token.
            if (ngpCheckAccess.limits != null && ngpCheckAccess.limits.NGPLimitsExceededError != null) {
                limitsExceededError = new LimitsExceededError(context, ngpCheckAccess.limits.NGPLimitsExceededError,
                        ngpCheckAccess.limits.localizedStrings);
            }
        }
    }

    @Override
    public final String toString() {
        // Serialization failures are swallowed so toString never throws, and the text then reads
        // GamingAccessResponse=null.
        String json = null;
        try {
            json = JsonUtils.getGson().toJson(ngpCheckAccess);
        } catch (Exception e) { /*ignore*/}
        return "GamingAccessResponse=" + json;
    }

    public static class RootResponse {
        @SerializedName("data")
        public Data data;
    }

    public static class Data {
        @SerializedName("ngpCheckAccess")
        public NgpCheckAccess ngpCheckAccess;
    }

    public static class NgpCheckAccess {
        @SerializedName("renewedGamerAccessToken")
        public NGPAccessToken renewedGamerAccessToken;

        @SerializedName("action")
        public String ngpAccessDeniedErrorAction;

        @SerializedName("limits")
        public Limits limits;

        /**
         * This field is package-private, unlike its siblings, but Gson still fills it by
         * reflection.
         */
        @SerializedName("localizedString")
        LocalizedStrings localizedStrings;
    }

    public static class NGPAccessToken {
        @SerializedName("token")
        public String token;
    }

    public static class Limits {
        @SerializedName("ngpToken")
        public String ngpToken;

        @SerializedName("reason")
        public String NGPLimitsExceededError;

        @SerializedName("localizedString")
        LocalizedStrings localizedStrings;
    }
}
