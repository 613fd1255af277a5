/*
 * Asks the server for a single sign-on token through a GraphQL mutation with no arguments, and
 * reports the outcome to a ResponseCallback. The body is built once in init and getBody returns
 * it. The answer text goes through parse into a CreateSSOTokenResponse. Then onSuccess or
 * onFailure each call exactly one of onToken or onError.
 */
package com.netflix.mediaclient.service.user.c

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.msl.b.GraphQLBody
import com.netflix.mediaclient.service.webclient.model.leafs.game.CreateSSOTokenResponse

class CreateSSOTokenRequest(responseCallback: ResponseCallback) :
    com.netflix.mediaclient.service.msl.b.GraphQLRequest<CreateSSOTokenResponse>() {
    private val callback: ResponseCallback
    private val query: String

    override fun getRequestName(): String {
        return "CreateSSOTokenRequest"
    }

    override fun parse(response: String?): CreateSSOTokenResponse? {
        return parseResponse(response)
    }

    override fun getBody(): String {
        return query
    }

    /**
     * A missing status is replaced by NGP_SSO_TOKEN_ERROR, so onError gets a non-null Status
     * either way.
     */
    override fun onFailure(status: Status?) {
        if (status == null) {
            callback.onError(StatusCodes.NGP_SSO_TOKEN_ERROR)
            return
        }
        callback.onError(status)
    }

    override fun onSuccess(response: CreateSSOTokenResponse?) {
        // Walks response, then its root, then data. A null at any step leaves token null, which is
        // reported as NGP_SSO_TOKEN_ERROR.
        var token: String? = null
        if (response != null) {
            val root: CreateSSOTokenResponse.RootResponse? = response.response
            if (root != null) {
                val data: CreateSSOTokenResponse.Data? = root.data
                if (data != null) {
                    token = data.createSSOToken
                }
            }
        }
        if (token != null) {
            callback.onToken(token)
        } else {
            callback.onError(StatusCodes.NGP_SSO_TOKEN_ERROR)
        }
    }

    interface ResponseCallback {
        fun onError(status: Status)

        fun onToken(str: String)
    }

    init {
        callback = responseCallback
        query = GraphQLBody.fromQuery("\nmutation CreateSSOToken {\n  createSSOToken\n}\n")
    }

    /**
     * Any exception from building the response, malformed text included, becomes null instead of
     * leaving parse.
     */
    private fun parseResponse(response: String?): CreateSSOTokenResponse? {
        return try {
            CreateSSOTokenResponse(response)
        } catch (e: Throwable) {
            null
        }
    }
}
