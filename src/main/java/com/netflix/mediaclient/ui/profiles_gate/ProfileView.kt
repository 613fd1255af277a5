/*
 * Builds one profile tile by inflating the profile layout, keeping its avatar, name and PIN-lock
 * views in public fields, and adding the inflated root as a child of this ConstraintLayout so
 * callers can fill the tile after construction.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.databinding.ProfileViewBinding

class ProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These three are assigned once in init from the binding, so they point at views inside the
     * attached root and are ready as soon as the constructor returns.
     */
    var avatar: NetflixImageView
    var profileName: NetflixTextView
    var pinLock: NetflixImageView

    init {
        // Load the layout manually
        val inflater = LayoutInflater.from(context)
        val binding = ProfileViewBinding.inflate(inflater)
        avatar = binding.profileAvatar
        profileName = binding.profileName
        pinLock = binding.profilePinLock
        this.addView(binding.root) // Attach to current view
    }
}
