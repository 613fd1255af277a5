package com.netflix.mediaclient.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * This keeps track of whether a NetflixActivity is in started/stopped state or not.
 *
 * It helps us make the determination whether its appropriate for us to restore the activity that we left open
 * once a non-Netflix activity is started.
 */
object NetflixActivityStateManager {
    enum class NetflixActivityName {
        SdkAuthActivity,
        SdkErrorActivity,
        NetflixMenuSettingsActivity,
        ProfilesGateActivity,
        Unknown
    }

    const val TAG = "netflixActivityState"
    /**
     * Number of NetflixActivity instances started but not yet stopped. Only this counter is
     * atomic; the other fields are plain vars.
     */
    private val activeActivityCount: AtomicInteger = AtomicInteger()
    private var lastActivityName: NetflixActivityName = NetflixActivityName.Unknown
    private var singleTaskLaunchMode = true
    private var launchModeChecked = false

    fun onNetflixActivityCreate(netflixActivity: NetflixActivity) {
        // Creating any Netflix activity clears a pending restore, so an older remembered screen is
        // not relaunched over it.
        lastActivityName = NetflixActivityName.Unknown
    }

    fun onNetflixActivityStart(netflixActivity: NetflixActivity) {
        activeActivityCount.getAndIncrement()
    }

    fun onNetflixActivityStop(netflixActivity: NetflixActivity) {
        // The count is read before the decrement so the check below can tell that this stop took
        // the count from positive to zero or below.
        val currentActiveCount = activeActivityCount.get()
        // We'll decrement the count now
        activeActivityCount.getAndDecrement()
        // Remember only the last started Netflix activity to stop, and only if it is not
        // finishing, so a screen the user or game closed is never restored.
        if (currentActiveCount > 0 && activeActivityCount.get() <= 0 && !netflixActivity.isFinishing) {
            // Remember this guy we're closing but not if the activity is finishing from user or game activity
            lastActivityName = netflixActivity.netflixActivityName
        }
    }

    fun onNetflixActivityExplicitFinish(netflixActivityName: NetflixActivityName) {
        lastActivityName = NetflixActivityName.Unknown
    }

    fun onCheckUserAuth(activity: Activity) {
        // Runs once. If the lookup throws NameNotFoundException, launchModeChecked stays false so
        // the next call retries, and singleTaskLaunchMode keeps its default of true.
        if (launchModeChecked) return
        try {
            val activityInfo = activity.packageManager.getActivityInfo(
                activity.componentName,
                PackageManager.GET_META_DATA
            )
            // Check if the launch mode is singleTask
            launchModeChecked = true
            val launchMode = activityInfo.launchMode
            singleTaskLaunchMode = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        } catch (e: PackageManager.NameNotFoundException) {
            // Ignore
        }
    }

    fun onAnyActivityStart(activity: Activity) {
        // Will restore after any non-netflix activity is started
        if (singleTaskLaunchMode && (activity !is NetflixActivity) && lastActivityName != NetflixActivityName.Unknown) {
            val activityName = lastActivityName
            // Cleared before launching so each remembered activity is restored at most once.
            lastActivityName = NetflixActivityName.Unknown
            when (activityName) {
                NetflixActivityName.NetflixMenuSettingsActivity -> NetflixMenuSettingsActivity.startMenuSettingsActivity(
                    activity
                )

                NetflixActivityName.SdkErrorActivity -> SdkErrorActivity.startSdkErrorActivity(activity, null)
                NetflixActivityName.SdkAuthActivity -> SdkAuthActivity.startSdkAuthActivity(activity)
                NetflixActivityName.ProfilesGateActivity -> ProfilesGateActivity.startProfilesGatesActivity(activity)
                else -> {}
            }
        }
    }
}
