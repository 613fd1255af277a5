package com.netflix.mediaclient.service

import com.netflix.mediaclient.service.c.CrashReporter
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * The SDK's start: installs the crash handler, sends the last stored crash, builds the platform
 * once per process, starts its agents and hands the outcome to the callback.
 */
object NetflixPlatformProvider {
    private var netflixPlatform: NetflixPlatform? = null

    fun getNetflixPlatform(): NetflixPlatform? = netflixPlatform

    @JvmStatic
    @Synchronized
    fun start(platformContext: PlatformClientContext, callback: `Request$ResourceLocationType`): NetflixPlatform {
        val platform = netflixPlatform ?: run {
            val context = platformContext.applicationContext
            CrashReporter.initializeUncaughtExceptionHandler(com.netflix.mediaclient.service.c.c.CrashHandlerImpl(context))
            CrashReporter.sendLastCrash(context)
            NetflixPlatformFactory.values(platformContext).also { netflixPlatform = it }
        }
        platform.addInitCallback(callback)
        platform.init()
        return platform
    }
}
