/*
 * Robolectric tests that feed fixed JSON strings to the game-access response model and to two
 * request classes, then check what each one exposes or reports. GamingAccessResponse is built
 * directly from a string plus a PlatformClientContext. The two requests are driven by passing the
 * result of parse to onSuccess, or by calling onFailure directly. Their callbacks append each
 * outcome to a list, so the tests check both the order and the number of outcomes.
 */
package com.netflix.mediaclient.service.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.android.app.StatusCodes;
import com.netflix.mediaclient.service.user.AvatarSize;
import com.netflix.mediaclient.service.user.LoginParams;
import com.netflix.mediaclient.service.webclient.model.leafs.game.GamingAccessResponse;
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The game-access answer, the CreateSSOToken and NgpLogin request classes. */
@RunWith(RobolectricTestRunner.class)
public class ResponseModelsTest {
    @Test
    public void gamingAccessGivesTokensLimitsAndAccessDenied() {
        PlatformClientContext context = new PlatformClientContext(RuntimeEnvironment.getApplication());
        // One answer carries every part: a renewed token, an action whose localized text is keyed
        // by the action name, and limits whose localized text is keyed by the reason name.
        GamingAccessResponse response = new GamingAccessResponse("{\"data\":{\"ngpCheckAccess\":{"
                + "\"renewedGamerAccessToken\":{\"token\":\"renewed\"},\"action\":\"UPGRADE\",\"localizedString\":{\"UPGRADE\":\"Please upgrade\"},"
                + "\"limits\":{\"ngpToken\":\"ngp\",\"reason\":\"DEVICES\",\"localizedString\":{\"DEVICES\":\"Too many devices\"}}}}}", context);
        assertEquals("renewed", response.getRenewedAccessToken());
        assertEquals("ngp", response.getNgpToken());
        Status limit = response.getLimitsExceededError().getStatus();
        // The limits object maps to NGP_GAME_LIMIT_EXCEEDED, with the display text looked up under
        // its reason, "DEVICES".
        assertEquals(StatusCode.NGP_GAME_LIMIT_EXCEEDED, limit.getStatusCode());
        assertEquals("Too many devices", limit.getDisplayMessage());
        Status denied = response.getAccessDeniedError().getStatus();
        // The action "UPGRADE" must map to NGP_CHECK_ACCESS_UNKNOWN_ACTION, with the text taken
        // from localizedString under "UPGRADE".
        assertEquals(StatusCode.NGP_CHECK_ACCESS_UNKNOWN_ACTION, denied.getStatusCode());
        assertEquals("Please upgrade", denied.getDisplayMessage());

        // Limits holding only a token, with no renewed token and no action, yield null for the
        // renewed token and for both errors.
        GamingAccessResponse allowed = new GamingAccessResponse("{\"data\":{\"ngpCheckAccess\":{\"limits\":{\"ngpToken\":\"n\"}}}}", context);
        assertNull(allowed.getRenewedAccessToken());
        assertNull(allowed.getLimitsExceededError());
        assertNull(allowed.getAccessDeniedError());
    }

    @Test
    public void createSsoTokenGivesTheTokenOrItsError() {
        List<Object> outcomes = new ArrayList<>();
        com.netflix.mediaclient.service.user.c.CreateSSOTokenRequest request = new com.netflix.mediaclient.service.user.c.CreateSSOTokenRequest(
                new com.netflix.mediaclient.service.user.c.CreateSSOTokenRequest.ResponseCallback() {
                    @Override public void onError(Status status) { outcomes.add(status); }
                    @Override public void onToken(String token) { outcomes.add(token); }
                });
        // The GraphQL body must name the createSSOToken field.
        assertTrue(request.getBody().contains("createSSOToken"));
        request.onSuccess(request.parse("{\"data\":{\"createSSOToken\":\"sso\"}}"));
        // A data object without the field, and text that is not JSON, each end as
        // NGP_SSO_TOKEN_ERROR instead of making parse throw.
        request.onSuccess(request.parse("{\"data\":{}}"));
        request.onSuccess(request.parse("not json"));
        // A null failure status is reported as NGP_SSO_TOKEN_ERROR, while a non-null one is passed
        // through unchanged; the five calls must give exactly the five outcomes listed, in order.
        request.onFailure((Status) null);
        request.onFailure(StatusCodes.INTERNAL_ERROR);
        assertEquals(List.of("sso", StatusCodes.NGP_SSO_TOKEN_ERROR, StatusCodes.NGP_SSO_TOKEN_ERROR, StatusCodes.NGP_SSO_TOKEN_ERROR, StatusCodes.INTERNAL_ERROR), outcomes);
    }

    @Test
    public void ngpLoginSendsEscapedCredentialsAndRejectsBadAnswers() throws Exception {
        List<Status> outcomes = new ArrayList<>();
        // The password contains a double quote so that escaping in the query text can be checked,
        // along with the country code "GB" and avatar size 320.
        com.netflix.mediaclient.service.user.c.NgpLoginRequest request = new com.netflix.mediaclient.service.user.c.NgpLoginRequest(
                new LoginParams("a@b.c", "pa\"ss", "+44", "GB", false, 7, null, null, AvatarSize.SIZE_320),
                (account, status) -> outcomes.add(status));
        // The body is JSON whose "query" string holds the GraphQL text; decoding it with Gson
        // removes the JSON-level escaping, so the backslash that remains is the GraphQL one,
        // giving pa\"ss inside the query.
        String query = com.netflix.mediaclient.util.JsonUtils.getGson()
                .fromJson(request.getBody(), com.google.gson.JsonObject.class).get("query").getAsString();
        assertTrue(query, query.contains("password: \"pa\\\"ss\""));
        assertTrue(query, query.contains("countryCode: \"GB\""));
        assertTrue(query, query.contains("avatar(dimension: 320)"));

        // Text that is not JSON, and a data object lacking ngpLogin, must both make parse throw a
        // StatusCodeError carrying USER_SIGNIN_AUI_DGS_BAD_RESPONSE, read back through
        // JSONException().
        for (String bad : new String[] {"not json", "{\"data\":{}}"}) {
            StatusCodeError error = assertThrows(StatusCodeError.class, () -> request.parse(bad));
            assertEquals(StatusCode.USER_SIGNIN_AUI_DGS_BAD_RESPONSE, error.JSONException());
        }
        // A LoginFailure with an unrecognized cause, and a LoginSuccess with no account fields,
        // each reach the callback as NGP_LOGIN_FAILED; assertSame requires that exact constant
        // instance.
        request.onSuccess(request.parse("{\"data\":{\"ngpLogin\":{\"__typename\":\"LoginFailure\",\"cause\":\"somethingNew\"}}}"));
        request.onSuccess(request.parse("{\"data\":{\"ngpLogin\":{\"__typename\":\"LoginSuccess\"}}}"));
        assertSame(StatusCodes.NGP_LOGIN_FAILED, outcomes.get(0));
        assertSame(StatusCodes.NGP_LOGIN_FAILED, outcomes.get(outcomes.size() - 1));
    }
}
