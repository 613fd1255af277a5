package com.netflix.mediaclient.ui.menu

import android.content.Context
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.configuration.ConfigurationAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentCallback
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * The menu's access to the running SDK: profiles and switch through the user agent, the ESN through
 * the configuration agent, and sign-out. Before the SDK has started calls fail with
 * StatusCodes.NOT_INITIALIZED.
 */
class MenuRepository(
    private val serviceManager: () -> com.netflix.mediaclient.service.ServiceManager? = {
        NetflixPlatformProvider.getNetflixPlatform()?.getServiceManager()
    }
) {
    private var cleared = false

    private val userAgent: UserAgent?
        get() = serviceManager()?.getAgent(UserAgent::class.java)

    /** After clear() no further answer is handed to a callback. */
    fun clear() {
        cleared = true
    }

    /**
     * Not signed in gives removeContext, an empty list and no current profile.
     */
    fun getProfilesList(callback: (Status?, List<UserProfile>, UserProfile?) -> Unit) {
        val agent = userAgent?.takeIf { it.isUserLoggedIn }
        val profiles = agent?.profiles
        if (agent == null || profiles == null) {
            callback(StatusCodes.NGP_NOT_SIGNED_IN, emptyList(), null)
        } else {
            callback(StatusCodes.OK, ArrayList(profiles), agent.currentProfile)
        }
    }

    fun getEsn(callback: (String) -> Unit) {
        serviceManager()?.getAgent(ConfigurationAgent::class.java)?.getEsnProvider()?.esn?.let(callback)
    }

    fun getNgpUserVersion(): String = SDK_VERSION

    fun getGameAppVersion(context: Context): String? =
        com.netflix.mediaclient.util.NetworkError.getVersionName(context)

    fun selectProfile(profileGuid: String, pin: String, callback: (Status) -> Unit) {
        val agent = userAgent ?: return callback(StatusCodes.NOT_INITIALIZED)
        agent.selectProfile(profileGuid, pin, object : UserAgentCallback {
            override fun onProfileSwitched(status: Status, currentProfile: UserProfile?) {
                if (!cleared) callback(status)
            }
        })
    }

    fun logout(callback: (Status, String?) -> Unit) {
        val agent = userAgent ?: return callback(StatusCodes.NOT_INITIALIZED, null)
        agent.logout(object : UserAgentCallback {
            override fun onLogoutComplete(status: Status) {
                if (!cleared) callback(status, status.getDisplayMessage())
            }
        })
    }

    private companion object {
        /** The SDK's version, as the library's build names it. */
        const val SDK_VERSION = "1.0"
    }
}
