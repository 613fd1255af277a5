/*
 * Offers the user agent's login, profile list, profile selection and login configuration calls to
 * the sign-in screens as Kotlin callbacks. Each call looks the agent up again through the
 * userAgent function, by default from the running platform's service manager. So a platform
 * started later is found, and callers may pass their own lookup. Agent results pass through
 * unchanged, except that selectProfile drops the current profile.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentCallback
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.profiles_gate.pin.IProfilePinRepository

/**
 * The sign-in screens' access to the user agent; before the SDK has started every call fails with
 * StatusCodes.NOT_INITIALIZED.
 */
class AuthRepository(
    private val userAgent: () -> UserAgent? = {
        NetflixPlatformProvider.getNetflixPlatform()?.getServiceManager()?.getAgent(UserAgent::class.java)
    }
) : IProfilePinRepository {
    // False when no agent can be found.
    val isLoggedIn: Boolean
        get() = userAgent()?.isUserLoggedIn ?: false

    fun login(loginParams: LoginParams, callback: (Status?) -> Unit) {
        // Returns right after reporting NOT_INITIALIZED when no agent is found. selectProfile and
        // fetchLoginConfig use the same guard.
        val agent = userAgent() ?: return callback(StatusCodes.NOT_INITIALIZED)
        agent.login(loginParams, object : UserAgentCallback {
            override fun onLoginComplete(status: Status) = callback(status)
        })
    }

    /**
     * Not signed in gives removeContext and an empty list.
     */
    fun getProfilesList(callback: (Status?, List<UserProfile>) -> Unit) {
        // No agent, a signed-out agent and a null list all give NGP_NOT_SIGNED_IN with an empty
        // list. Otherwise the list is copied, so later changes to the agent's list do not reach
        // the caller.
        val profiles = userAgent()?.takeIf { it.isUserLoggedIn }?.profiles
        if (profiles == null) {
            callback(StatusCodes.NGP_NOT_SIGNED_IN, emptyList())
        } else {
            callback(StatusCodes.OK, ArrayList(profiles))
        }
    }

    override fun selectProfile(profileGuid: String, pin: String, callback: (Status) -> Unit) {
        val agent = userAgent() ?: return callback(StatusCodes.NOT_INITIALIZED)
        agent.selectProfile(profileGuid, pin, object : UserAgentCallback {
            override fun onProfileSwitched(status: Status, currentProfile: UserProfile?) = callback(status)
        })
    }

    fun fetchLoginConfig(callback: (Status, NgpLoginConfigurationResponse?) -> Unit) {
        val agent = userAgent() ?: return callback(StatusCodes.NOT_INITIALIZED, null)
        agent.fetchLoginConfiguration(object : UserAgentCallback {
            override fun onLoginConfiguration(status: Status, response: NgpLoginConfigurationResponse?) =
                callback(status, response)
        })
    }
}
