package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.impl.SdkUiImpl

/**
 * What the game hands the SDK: its application context, and the SDK's screens for it.
 */
class PlatformClientContext(context: Context) {
    val applicationContext: Context = context.applicationContext ?: context

    @get:JvmName("NetworkError")
    val sdkUiApi: SdkUiApi = SdkUiImpl(this)
}
