package com.netflix.mediaclient.ui.auth.login.phone

import java.io.Serializable

/**
 * Wrapper class for [PhoneCode] with Current Location Flag
 */
data class PhoneCodeListWrapper(val phoneCode: PhoneCode, val currentLocation: Boolean) :
    Serializable
