// Stand-in for Google reCAPTCHA's request handler: no reCAPTCHA is available here, so it answers
// at once with no token and an error text, and the login still goes out.
package com.netflix.mediaclient.ui.auth

import androidx.activity.ComponentActivity
import com.netflix.mediaclient.android.app.StatusCodes

class RecaptchaRequestHandler(
    private val activity: ComponentActivity,
    private val callback: RecaptchaManager.RecaptchaResponseCallback
) {
    class Availability(val isAvailable: Boolean)

    fun execute() {
        callback.onRecaptchaResponse(
            RecaptchaManager.RecaptchaResponse(null, "reCAPTCHA not available", 0, StatusCodes.UNKNOWN_ERROR)
        )
    }

    companion object {
        @JvmStatic
        fun canDoRecaptcha(activity: ComponentActivity): Availability = Availability(false)
    }
}
