/*
 * Shared client helpers: picking a DRM scheme class by Android API level, reading a stream into
 * text, hiding the soft keyboard, URL encoding, turning Volley errors into status codes, building
 * an MSL token from client data, and logging calls that do nothing. The only shared state is the
 * cached locale repository, which is created once under the companion's lock and then reused.
 * Error mapping runs in two stages: toStatus first checks the error's own type and falls back to
 * toStatusCode, which looks only at the cause.
 */
package com.netflix.mediaclient.a

import android.content.Context
import android.media.UnsupportedSchemeException
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import com.netflix.android.volley.NoConnectionError
import com.netflix.android.volley.Request
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.android.volley.logD
import com.netflix.android.volley.logDx
import com.netflix.android.volley.logV
import com.netflix.android.volley.logVx
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.ui.lifecycleActivity
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslCryptoException
import com.netflix.msl.MslEntityAuthException
import com.netflix.msl.a.getLogTag

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.BlockingQueue

/**
 * Open so a subclass can supply its own log request; every other helper is in the companion.
 */
open class JSONException {

    /**
     * Passes the queue, network, cache, delivery and logger straight into a new logDx and returns
     * it as a logV; null arguments are passed on as they are.
     */
    open fun newLogRequest(requests: BlockingQueue<Request>?,
                           network: logVx?,
                           cache: com.netflix.android.volley.values?,
                           delivery: logD?,
                           jsonLogger: String?): logV {
        return logDx(requests, network, cache, delivery, jsonLogger)
    }

    companion object {
        /**
         * Guarded by the synchronized getUserLocaleRepository; it stays null until that is first
         * called.
         */
        private var cachedUserLocaleRepository: com.netflix.mediaclient.service.user.a.UserLocaleRepository? = null

        /**
         * Extension form of createForSdk that is synchronized on the companion, so concurrent
         * callers create their schemes one at a time.
         */
        @JvmStatic
        @Synchronized
        @Throws(UnsupportedSchemeException::class)
        fun UUID?.forUuid(): com.netflix.mediaclient.a.e.DrmScheme {
            return createForSdk(this)
        }

        /**
         * The return type needs DrmSchemeApi22, DrmSchemeApi23 and DrmSchemeApi28 to be subclasses
         * of LegacyDrmScheme. Example: SDK 21 gives LegacyDrmScheme, 22 gives DrmSchemeApi22, 25
         * gives DrmSchemeApi23, and 30 gives DrmSchemeApi28.
         */
        @JvmStatic
        @Throws(UnsupportedSchemeException::class)
        fun createForSdk(uuid: UUID?): com.netflix.mediaclient.a.LegacyDrmScheme {
            // Chooses the implementation for the running API level.
            return when {
                Build.VERSION.SDK_INT < 22 -> com.netflix.mediaclient.a.LegacyDrmScheme(uuid)
                Build.VERSION.SDK_INT < 23 -> com.netflix.mediaclient.a.DrmSchemeApi22(uuid)
                Build.VERSION.SDK_INT < 28 -> com.netflix.mediaclient.a.DrmSchemeApi23(uuid)
                else -> com.netflix.mediaclient.a.DrmSchemeApi28(uuid)
            }
        }

        /**
         * Decodes with the platform default charset and ends every line, the last one included,
         * with a newline, so lines "a" and "b" separated by CRLF come back as "a\nb\n". An empty
         * stream gives an empty string. The stream is closed in every case, and errors from close
         * are dropped.
         */
        @JvmStatic
        fun readStream(inputStream: InputStream): String {
            val reader = BufferedReader(InputStreamReader(inputStream))
            val text = StringBuilder()
            try {
                while (true) {
                    val line = reader.readLine() ?: break
                    text.append(line).append("\n")
                }
            } catch (e: IOException) {
                // Return whatever was read before the failure.
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                }

            }
            return text.toString()
        }

        /**
         * Needs an attached fragment, because a null context makes the cast to InputMethodManager
         * throw.
         */
        @JvmStatic
        fun Fragment.hideKeyboard(): Boolean {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = lifecycleActivity?.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(context)
            }
            return imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Creates one repository on the first call and returns it on every later call; a context
         * passed after the first call is ignored.
         */
        @JvmStatic
        @Synchronized
        fun getUserLocaleRepository(context: Context?): com.netflix.mediaclient.service.user.a.UserLocaleRepository {
            if (cachedUserLocaleRepository == null) {
                cachedUserLocaleRepository = com.netflix.mediaclient.service.user.a.UserLocaleRepository(context)
            }
            return cachedUserLocaleRepository as com.netflix.mediaclient.service.user.a.UserLocaleRepository
        }

        /**
         * Sets the routing header to a JSON object with a path and the android_nqconfig control
         * tag, replacing any earlier value under that key.
         */
        @JvmStatic
        fun addRoutingHeader(context: Context?, headers: MutableMap<String, String>) {
            headers["X-Netflix.Request.Routing"] = if (StringUtils.isEmpty("/nq/androidui/samurai/v1/config")) {
                "{\"path\":\"${"/nq/androidui/samurai/~7.101.0/api".replace("/api", "/config")}\", \"control_tag\":\"android_nqconfig\"}"
            } else {
                "{\"path\": \"/nq/androidui/samurai/v1/config\", \"control_tag\": \"android_nqconfig\"}"
            }
        }

        /**
         * Uses form encoding, so a space becomes '+' and '&' becomes %26: "a b&c" turns into
         * "a+b%26c". The fallback uses the one-argument form, which encodes with the platform
         * default charset.
         */
        @JvmStatic
        fun String.encodeUrl(): String {
            return try {
                URLEncoder.encode(this, "UTF-8")
            }catch (e: UnsupportedEncodingException) {
                URLEncoder.encode(this)
            }
        }

        /**
         * Branches are tried in order and the first match wins. If the chosen branch gives null,
         * including the cause-based fallback, the statusCode argument is used. Example: a
         * VolleyError of none of the listed types whose cause is a SocketTimeoutException gives
         * NET_SOCKET_TIMEOUT_EXCEPTION, while one caused by an IOException gives statusCode.
         */
        @JvmStatic
        fun VolleyError.toStatus(statusCode: StatusCode?): NetflixStatus {
            val parseError = when (this) {
                is ParsingException -> ParsingException.valueOf(message)
                is ParseException -> StatusCode.RESPONSE_PARSE_ERROR
                is ServerError -> StatusCode.SERVER_ERROR
                is NoConnectionError -> StatusCode.NO_CONNECTIVITY
                is StatusCodeError -> this.JSONException()
                else -> toStatusCode()
            } ?: statusCode

            val result = NetflixStatus(parseError)
            val causeTrace = if (cause != null) {
                val sw = StringWriter()
                cause!!.printStackTrace(PrintWriter(sw))
                sw.toString()
            } else {
                message
            }
            return result
        }

        /**
         * Looks only at the cause, and subclasses of these exceptions match as well; a null cause
         * or any other type gives null.
         */
        @JvmStatic
        fun VolleyError.toStatusCode(): StatusCode? {
            return when (cause) {
                is UnknownHostException -> StatusCode.NET_UNKNOWN_HOST_EXCEPTION
                is ConnectException -> StatusCode.NET_CONNECTION_EXCEPTION
                is SocketTimeoutException -> StatusCode.NET_SOCKET_TIMEOUT_EXCEPTION
                else -> null
            }
        }

        /**
         * Reads the client data once, builds the scheme, encoding and environment parts from it
         * and from the receiver, and passes them with the optional decrypted CDM bytes to
         * getLogTag. Any exception while decrypting is swallowed, so the token is then built with
         * null CDM bytes, just as when there is no CDM data.
         */
        @JvmStatic
        @Throws(MslEntityAuthException::class, MslCryptoException::class)
        fun com.netflix.msl.client.e.JSONException.toMslToken(): com.netflix.msl.a.values {
            val mslData = this.ServerError()

            val scheme = com.netflix.msl.i.JSONException(mslData.NetworkError(), mslData.AuthFailureError())
            val encoding = com.netflix.msl.client.a.JSONException(mslData.JSONException())
            val environmentData = com.netflix.msl.g.AuthFailureError.valueOf(this.Request())
            var decryptedCdmData: ByteArray? = null
            val cdmData = this.NoConnectionError()
            if (null != cdmData) {
                try {
                    decryptedCdmData = com.netflix.msl.g.AuthFailureError.AuthFailureError(cdmData)
                } catch (e: Exception) {
                    // Ignore.
                }
            }

            return getLogTag(this.NetworkError(), environmentData, scheme, encoding, decryptedCdmData)
        }

        // Logging is disabled; every call returns 0.
        @JvmStatic
        fun logDebug(tag: String?, message: String?): Int {
            return 0
        }

        @JvmStatic
        fun logDebug(tag: String?, message: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logError(tag: String?, message: String?): Int {
            return 0
        }

        /**
         * The throwable is neither logged nor rethrown.
         */
        @JvmStatic
        fun logError(tag: String?, throwable: Throwable?, message: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logInfo(tag: String?, message: String?): Int {
            return 0
        }

        @JvmStatic
        fun logInfo(tag: String?, message: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logWarning(tag: String?, message: String?, throwable: Throwable?): Int {
            return 0
        }

        @JvmStatic
        fun logWarning(tag: String?, message: String?, vararg args: Any?): Int {
            return 0
        }

        @JvmStatic
        fun logVerbose(tag: String?, message: String?): Int {
            return 0
        }

        @JvmStatic
        fun logVerbose(tag: String?, message: String?, vararg args: Any?): Int {
            return 0
        }
    }
}
