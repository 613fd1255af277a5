package com.netflix.mediaclient.service.webclient.volley;

import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;

/**
 * An answer whose content was missing or malformed.
 */
public class ParsingException extends VolleyError {
    public ParsingException(String message) {
        super(message);
    }

    /**
     * The status of a parsing failure with this message; null for no message.
     */
    public static StatusCode valueOf(String message) {
        return message == null ? null : StatusCode.RESPONSE_PARSE_ERROR;
    }
}
