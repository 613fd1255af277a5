package com.netflix.mediaclient.service.user.c;

import android.content.Context;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.NetflixStatus;
import com.netflix.mediaclient.service.webclient.model.leafs.game.LocalizedStrings;

/**
 * Builds the statuses of a denied game access; the server's text for the reason or action, when it
 * sent one, is the message shown to the player.
 */
public final class GameAccessErrors {
    private GameAccessErrors() {
    }

    /**
     * A game limit was reached for this reason.
     */
    public static NetflixStatus createError(Context context, String reason, LocalizedStrings strings) {
        return new NetflixStatus(StatusCode.NGP_GAME_LIMIT_EXCEEDED, textFor(reason, strings));
    }

    /**
     * The server asked for an action this client does not know.
     */
    public static NetflixStatus createParseError(Context context, String action, LocalizedStrings strings) {
        return new NetflixStatus(StatusCode.NGP_CHECK_ACCESS_UNKNOWN_ACTION, textFor(action, strings));
    }

    private static String textFor(String key, LocalizedStrings strings) {
        return strings == null || key == null ? null : strings.get(key);
    }
}
