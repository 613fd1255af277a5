package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status

/**
 * The PIN dialog's profile switch (AuthRepository switches through the running SDK).
 */
interface IProfilePinRepository {
    fun selectProfile(profileGuid: String, pin: String, callback: (Status) -> Unit)
}
