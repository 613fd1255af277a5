package com.netflix.mediaclient.service.user

/**
 * What the player entered to sign in, with the reCAPTCHA outcome.
 */
class LoginParams(
    private val email: String,
    private val password: String,
    formattedCountryCode: String?,
    private val countryId: String?,
    fullScreenLogin: Boolean,
    private val recaptchaResponseTime: Int,
    private val recaptchaToken: String?,
    private val recaptchaErrorMessage: String?,
    private val appVersion: AvatarSize
) {
    /** The avatar size to ask for. */
    fun ServerError(): AvatarSize = appVersion

    /** The country of a phone number, as its id (e.g. "US"). */
    fun NetworkError(): String? = countryId

    /** The email or phone number. */
    fun AuthFailureError(): String = email

    fun valueOf(): String = password

    fun values(): String? = recaptchaToken

    fun `Request$ResourceLocationType`(): String? = recaptchaErrorMessage

    /** How long the reCAPTCHA took, in ms. */
    fun JSONException(): Int = recaptchaResponseTime
}
