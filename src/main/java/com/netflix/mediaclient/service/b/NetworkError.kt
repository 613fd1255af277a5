package com.netflix.mediaclient.service.b

import android.content.Context
import com.netflix.android.api.common.CrashReporterConfig

/**
 * A crash reporter: set up for the app, given its config, handed throwables and messages.
 */
interface NetworkError {
    fun AuthFailureError(context: Context)

    fun JSONException(context: Context): CrashReporterConfig

    fun NetworkError(context: Context)

    fun JSONException(throwable: Throwable)

    fun values(value: String)
}
