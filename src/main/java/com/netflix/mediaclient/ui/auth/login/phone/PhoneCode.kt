package com.netflix.mediaclient.ui.auth.login.phone

import java.io.Serializable

/**
 * A country for phone sign-in: its id (country code such as "US"), its phone code prefix and its
 * display name (the third field, read as [name]).
 */
data class PhoneCode(val id: String, val code: String, val language: String) : Serializable {
    val name: String
        get() = language

    /** The phone code with a leading "+", e.g. "+1". */
    val formattedCountryCode: String
        get() = "+" + code.trimStart('+')
}
