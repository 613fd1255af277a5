package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.values
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentCallback
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * The PIN dialog's profile switch.
 */
interface IProfilePinRepository {
    fun selectProfile(profileGuid: String, pin: String, callback: (Status) -> Unit)
}

/**
 * Switches through the running SDK's user agent; before the SDK has started it fails with
 * values.NetworkError (not initialized).
 */
class ProfilePinRepository(
    private val userAgent: () -> UserAgent? = {
        NetflixPlatformProvider.getNetflixPlatform()?.AuthFailureError()?.values(UserAgent::class.java)
    }
) : IProfilePinRepository {
    override fun selectProfile(profileGuid: String, pin: String, callback: (Status) -> Unit) {
        val agent = userAgent() ?: return callback(values.NetworkError)
        agent.selectProfile(profileGuid, pin, object : UserAgentCallback {
            override fun onProfileSwitched(status: Status, currentProfile: UserProfile?) = callback(status)
        })
    }
}
