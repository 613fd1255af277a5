/*
 * Signs a user in with email, password and reCAPTCHA result through one GraphQL mutation, and
 * reports the account or a failure Status to an optional Callback. The init block reads
 * LoginParams, escapes each quoted value and fixes the query text, which getBody returns
 * unchanged. The answer text goes through parseResponse down to its ngpLogin part. onSuccess then
 * tells apart a server failure cause, a missing account and a SignInAccount. Each failure ends in
 * onFailure, which passes a null account. With no callback, the outcome is dropped.
 */
package com.netflix.mediaclient.service.user.c

import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.msl.b.GraphQLBody
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.AvatarSize
import com.netflix.mediaclient.service.webclient.model.leafs.game.LoginResponse
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import java.util.Locale

class NgpLoginRequest(loginParams: LoginParams, callback: Callback?) :
    com.netflix.mediaclient.service.msl.b.GraphQLRequest<LoginResponse.NgpLogin>() {
    private val callback: Callback?
    private val query: String

    interface Callback {
        fun onResult(account: com.netflix.mediaclient.service.user.c.d.SignInAccount?, status: Status)
    }

    init {
        this.callback = callback
        // No avatar size in the params means SIZE_320. Its dimension becomes the bare
        // avatar(dimension:) argument of the query.
        val avatarSize: AvatarSize = if (loginParams.getAvatarSize() == null) AvatarSize.SIZE_320 else loginParams.getAvatarSize()
        val countryCode: String? = loginParams.getCountryId()
        // A missing country is sent as an empty quoted string rather than left out.
        val country = if (countryCode == null) "" else countryCode
        val userLoginId = loginParams.getEmail()
        val password = loginParams.getPassword()
        val recaptchaToken = loginParams.getRecaptchaToken()
        val recaptchaError = loginParams.getRecaptchaErrorMessage()
        val durationMs = loginParams.getRecaptchaResponseTime()
        // Strings go in quoted and passed through escape, while durationMs is inserted bare as a
        // number. A LoginSuccess answer returns the owner guid and, for each profile, the fields
        // Account.Profile reads. A LoginFailure answer returns cause and __typename instead.
        val mutation =
            "\nmutation NgpLogin { \n    ngpLogin(credentials: \n        { \n            userLoginId: \"${escape(userLoginId)}\", \n            password: \"${escape(password)}\"\n            countryCode: \"${escape(country)}\"\n        }\n        recaptchaResult: {\n              token: \"${escape(recaptchaToken)}\"\n              error: \"${escape(recaptchaError)}\"\n              durationMs: ${durationMs}\n        }\n    )\n    \n    {\n        ... on LoginSuccess \n        {  \n            account \n            { \n                ownerGuid \n                profiles \n                {  \n                guid \n                name \n                isKids \n                isPinLocked \n                primaryLanguage \n                avatar(dimension: ${
                avatarSize.getDimension()
            }) \n                { url }\n                }\n            }\n        } \n        ... on LoginFailure {\n        cause __typename\n        }\n    }\n}\n"
        query = GraphQLBody.fromQuery(mutation)
    }

    override fun getRequestKind(): Any {
        return com.netflix.mediaclient.net.MslRequestType.LOGIN
    }

    @Throws(VolleyError::class)
    override fun parse(response: String): LoginResponse.NgpLogin {
        return parseResponse(response)
    }

    override fun getBody(): String {
        return query
    }

    override fun getRequestName(): String {
        return "FetchAccountDataMSLRequest"
    }

    override fun onFailure(statusCode: Status) {
        val callback = callback
        if (callback != null) {
            val statusName = statusCode.getStatusCode().name
            callback.onResult(null, statusCode)
        }
    }

    override fun onSuccess(loginData: LoginResponse.NgpLogin) {
        if (callback != null) {
            val status: Status
            // A cause means the server refused the login, and toStatus maps it to a Status. For
            // example, "incorrect_password" upper-cases to INCORRECT_PASSWORD and gives
            // ERROR_INCORRECT_PASSWORD.
            if (loginData.cause != null) {
                status = toStatus(loginData.cause)
                val cause = loginData.cause
                val typename = loginData.typename
                val statusName = status.getStatusCode().name
                onFailure(status)
                return
            }
            val account = if (loginData.account != null) com.netflix.mediaclient.service.user.c.d.SignInAccount(
                loginData.account.ownerGuid,
                loginData.account.profiles
            ) else null
            // A success answer without an account is reported as a generic NGP_LOGIN_FAILED.
            if (account == null) {
                status = StatusCodes.NGP_LOGIN_FAILED
                onFailure(status)
                return
            }
            callback.onResult(account, StatusCodes.OK)
        }
    }

    @Throws(VolleyError::class)
    private fun parseResponse(response: String): LoginResponse.NgpLogin {
        try {
            val loginResponse = LoginResponse(response)
            // An answer lacking response, data or ngpLogin throws here. The catch below turns
            // that, and any parse exception, into one StatusCodeError with
            // USER_SIGNIN_AUI_DGS_BAD_RESPONSE that keeps the original message.
            if (loginResponse.response == null || loginResponse.response.data == null || loginResponse.response.data.ngpLogin == null) {
                throw VolleyError("Empty response!")
            }
            return loginResponse.response.data.ngpLogin
        } catch (e: Throwable) {
            throw StatusCodeError(
                StatusCode.USER_SIGNIN_AUI_DGS_BAD_RESPONSE,
                e.message
            )
        }
    }

    private companion object {
        private fun toStatus(cause: String): Status {
            // Upper-casing makes the match ignore case. Any cause not listed falls to
            // NGP_LOGIN_FAILED.
            val upperCase = cause.uppercase(Locale.getDefault())
            return when (upperCase) {
                "INCORRECT_USER_LOGIN_ID" -> StatusCodes.ERROR_UNRECOGNIZED_EMAIL
                "INACTIVE_SUBSCRIPTION" -> StatusCodes.NGP_LOGIN_INACTIVE_SUBSCRIPTION
                "INCORRECT_PASSWORD" -> StatusCodes.ERROR_INCORRECT_PASSWORD
                "THROTTLING" -> StatusCodes.NGP_LOGIN_THROTTLED
                "INCORRECT_PHONE_NUMBER" -> StatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER
                "INELIGIBLE" -> StatusCodes.NGP_LOGIN_INELIGIBLE
                "APP_UPDATE_REQUIRED" -> StatusCodes.NGP_APP_UPDATE_REQUIRED
                "UNKNOWN_ERROR" -> StatusCodes.NGP_LOGIN_UNKNOWN_ERROR
                else -> StatusCodes.NGP_LOGIN_FAILED
            }
        }

        // Escapes a value for use inside a quoted GraphQL string.
        private fun escape(value: Any?): String {
            // Backslashes are doubled first, so the backslashes added before quotes and line
            // breaks are not doubled again. For example, the input a"b\ comes out as a\"b\\. A
            // null value becomes the text null.
            return value.toString()
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
        }
    }
}
