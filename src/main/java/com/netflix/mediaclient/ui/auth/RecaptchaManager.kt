package com.netflix.mediaclient.ui.auth

import androidx.activity.ComponentActivity
import com.netflix.mediaclient.android.app.Status

/**
 * Class to manage running Google recaptchas.
 */
class RecaptchaManager(val activity: ComponentActivity) {

    /**
     * responseTime and status are reported alongside either a token or an error.
     */
    data class RecaptchaResponse(val token: String?, val error: String?, val responseTime : Int, val status : Status)

    fun interface RecaptchaResponseCallback {
        fun onRecaptchaResponse(result: RecaptchaResponse)
    }

    /**
     * @return true if the device is capable of running the Google recaptcha.
     */
    fun canDoRecaptcha(): Boolean {
        return RecaptchaRequestHandler.canDoRecaptcha(activity).isAvailable
    }

    /**
     * Runs the recaptcha on the device asynchronously and reports the result to [callback].
     */
    fun getRecaptcha(callback: RecaptchaResponseCallback) {
        // A new handler is created for each call, so each request runs on its own and reports only
        // to its own callback.
        RecaptchaRequestHandler(activity, callback).execute()
    }
}
