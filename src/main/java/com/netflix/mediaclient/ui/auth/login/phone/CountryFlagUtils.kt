package com.netflix.mediaclient.ui.auth.login.phone

import java.util.Locale

object CountryFlagUtils {
    /**
     * Where a country's flag image would be bundled. The SDK bundles no flag art, so the load
     * fails and the flag view shows its placeholder.
     */
    @JvmStatic
    fun getCountryFlagAssetUrl(countryCode: String): String =
        "file:///android_asset/flags/${countryCode.lowercase(Locale.ROOT)}.png"
}
