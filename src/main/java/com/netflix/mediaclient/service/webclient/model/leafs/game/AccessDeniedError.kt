/*
 * Wraps the status for a server action this client does not know.
 * GameAccessErrors.createParseError gives it code NGP_CHECK_ACCESS_UNKNOWN_ACTION, with the server
 * text stored under serverAction as its message, or no message when localizedStrings is null.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.user.c.GameAccessErrors
import com.netflix.nfgsdk.internal.PlatformClientContext

class AccessDeniedError(gameAppContext: PlatformClientContext, serverAction: String, localizedStrings: LocalizedStrings?) {
    private val errorStatus: NetflixStatus

    val status: NetflixStatus
        get() = errorStatus

    /**
     * The error is built once at construction, so status returns the same NetflixStatus instance on
     * every call.
     */
    init {
        this.errorStatus = GameAccessErrors.createParseError(
            gameAppContext.applicationContext,
            serverAction, localizedStrings
        )
    }

    /**
     * Prints under the label NGPAccessDeniedError with the status inside.
     */
    override fun toString(): String {
        return "NGPAccessDeniedError{" +
                "errorStatus=" + errorStatus +
                '}'
    }

    companion object
}
