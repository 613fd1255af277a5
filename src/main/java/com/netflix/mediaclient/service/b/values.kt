package com.netflix.mediaclient.service.b

/**
 * Holds the external crash reporter, if one is set, and falls back to the default one.
 */
class values {
    companion object {
        var externalCrashReporter: NetworkError? = null
            private set

        fun getReporter(): NetworkError {
            return externalCrashReporter ?: JSONException
        }
    }
}
