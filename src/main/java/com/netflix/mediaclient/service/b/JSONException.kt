/*
 * The default crash reporter: it builds a configuration from the app name and a project id chosen
 * by package, returns that configuration on request, and drops reported throwables. Initialization
 * must run before the configuration getter, because config is lateinit and reading it earlier
 * throws UninitializedPropertyAccessException.
 */
package com.netflix.mediaclient.service.b

import android.content.Context
import com.e.c.ServerError
import com.netflix.android.api.common.CrashReporterConfig
import kotlin.jvm.internal.Intrinsics

object JSONException : NetworkError {
    private val encodedChars = charArrayOf()
    private const val DECODE_KEY = -5131026935467536793L

    private lateinit var config: CrashReporterConfig

    private val allowedPackages = listOf(
        "com.netflix.starfire")

    /**
     * Compares the exact package name against the list.
     */
    private fun isAllowedPackage(context: Context) = allowedPackages.contains(context.packageName)

    private fun projectIdFor(context: Context): String {
        return if (isAllowedPackage(context)) "" else ""
    }

    override fun AuthFailureError(context: Context) {
        NetworkError(context)
        val message = "init with projectId " + config.projectId
    }

    override fun JSONException(context: Context): CrashReporterConfig {
        return config
    }

    /**
     * Replaces any earlier config each time it runs; AuthFailureError also runs it first.
     */
    override fun NetworkError(context: Context) {
        val projectId = projectIdFor(context)
        val applicationName = com.netflix.nfgsdk.internal.a.AppInfo.getAppName(context)
        config = CrashReporterConfig(projectId, applicationName)
    }

    override fun JSONException(throwable: Throwable) {
        // Throwables are not reported by this implementation.
    }

    override fun values(value: String) {
        Intrinsics.checkNotNullParameter(value, decode(7, 57256.toChar(), 0).intern())
    }

    // Decodes a string stored in encodedChars.
    private fun decode(length: Int, key: Char, offset: Int): String {
        // The loop index is stored in the shared ServerError.values, so the lock stops two decodes
        // from advancing the same counter at once.
        synchronized(ServerError.JSONException) {
            val chars = CharArray(length)
            ServerError.values = 0
            while (ServerError.values < length) {
                chars[ServerError.values] = (encodedChars[ServerError.values + offset].code.toLong()
                        xor (ServerError.values * DECODE_KEY) xor key.code.toLong()).toInt().toChar()
                ServerError.values++
            }
            return String(chars)
        }
    }
}
