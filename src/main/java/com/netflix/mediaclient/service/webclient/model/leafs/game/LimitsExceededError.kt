/*
 * Wraps the status for a reached game limit. GameAccessErrors.createError gives it code
 * NGP_GAME_LIMIT_EXCEEDED, with the server text stored under the reason key, or no message without
 * localizedStrings. The status property exposes it as the wider Status type.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.c.GameAccessErrors
import com.netflix.nfgsdk.internal.PlatformClientContext

class LimitsExceededError {
    private val errorStatus: NetflixStatus

    val status: Status
        get() = errorStatus

    constructor(gameAppContext: PlatformClientContext, ngpAccessLimitReason: String, localizedStrings: LocalizedStrings?) {
        this.errorStatus = GameAccessErrors.createError(
            gameAppContext.applicationContext,
            ngpAccessLimitReason, localizedStrings
        )
    }

    /**
     * Uses the same label as AccessDeniedError; the status code inside tells them apart.
     */
    override fun toString(): String {
        return "NGPAccessDeniedError{" +
                "errorStatus=" + errorStatus +
                '}'
    }

    companion object
}
