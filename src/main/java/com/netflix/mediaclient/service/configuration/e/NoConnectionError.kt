/*
 * Joins a status code and message into one "status: message" string and reports it through
 * JSONException.JSONException, with the throwable when present, then through ServerError.values.
 */
package com.netflix.mediaclient.service.configuration.e

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.c.ServerError

class NoConnectionError {
    companion object {
        fun log(statusCode: StatusCode, message: String, throwable: Throwable?) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(statusCode.toString())
            stringBuilder.append(": ")
            stringBuilder.append(message)
            val logMessage = stringBuilder.toString()
            // A non-null throwable selects the overload that also takes it, and both branches pass
            // the same TimeoutError value.
            if (throwable != null) {
                com.netflix.mediaclient.a.JSONException.JSONException(TimeoutError.`Request$ResourceLocationType`, throwable, logMessage)
            } else {
                com.netflix.mediaclient.a.JSONException.JSONException(TimeoutError.`Request$ResourceLocationType`, logMessage)
            }
            // This runs after either branch, so ServerError.values always gets the text.
            ServerError.values(logMessage)
        }
    }
}
