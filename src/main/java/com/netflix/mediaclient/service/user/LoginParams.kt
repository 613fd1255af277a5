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
    private val avatarSize: AvatarSize
) {
    /** The avatar size to ask for. */
    fun getAvatarSize(): AvatarSize = avatarSize

    /** The country of a phone number, as its id (e.g. "US"). */
    fun getCountryId(): String? = countryId

    /** The email or phone number. */
    fun getEmail(): String = email

    fun getPassword(): String = password

    fun getRecaptchaToken(): String? = recaptchaToken

    fun getRecaptchaErrorMessage(): String? = recaptchaErrorMessage

    /** How long the reCAPTCHA took, in ms. */
    fun getRecaptchaResponseTime(): Int = recaptchaResponseTime
}
