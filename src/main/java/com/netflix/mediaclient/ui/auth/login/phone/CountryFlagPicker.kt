/*
 * Shows a country flag in a horizontal, wrap-content row whose image is filled by loading the flag
 * URL for a given country code through Glide. Accessibility services see the row as a button
 * described by the country-code string.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.CountryFlagPickerBinding

class CountryFlagPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * The two-argument inflate takes this picker as parent, so the layout's views become children
     * of this row and no separate root is added.
     */
    private val binding = CountryFlagPickerBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private val flagImage: NetflixImageView = binding.flagImage

    init {
        orientation = HORIZONTAL
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams = params

        contentDescription = context.getString(R.string.accessibility_country_code)
    }

    /**
     * Each call starts a Glide load into the same image view. A newer call replaces any earlier
     * request still pending for that view, so the last code passed wins.
     */
    fun updateFlag(countryCode: String) {
        Glide.with(context)
            .load(CountryFlagUtils.getCountryFlagAssetUrl(countryCode))
            .into(flagImage)
    }

    /**
     * The [CountryFlagPicker] widget should behave like a [Button]
     * view for accessibility.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }
}
