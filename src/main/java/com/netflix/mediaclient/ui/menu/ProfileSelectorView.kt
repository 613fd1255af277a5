/*
 * Rebuilds a horizontal strip of ProfileView tiles from a profile list on every setProfiles call.
 * A tapped tile's profile and its avatar view go to the listener. The listener is read at tap
 * time, so it can be set before or after the profiles.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.profiles_gate.ProfileView
import com.netflix.nfgsdk.R

/**
 * A row of profile tiles (avatar, name, lock); the current profile's tile is marked selected.
 */
class ProfileSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnProfileSelectedListener {
        fun onProfileSelected(profileInfo: UserProfile, avatarView: View)
    }

    private var listener: OnProfileSelectedListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setProfileSelectedListener(listener: OnProfileSelectedListener) {
        this.listener = listener
    }

    fun setProfiles(profiles: List<UserProfile>, current: UserProfile) {
        // Clears the old tiles so that repeated calls do not append duplicates.
        removeAllViews()
        profiles.forEach { profile ->
            val tile = ProfileView(context).apply {
                avatar.showImage(profile.avatarUrl)
                profileName.text = profile.profileName
                // INVISIBLE rather than GONE keeps the lock's space, so tiles with and without a
                // lock line up.
                pinLock.visibility = if (profile.isProfilePinLocked) View.VISIBLE else View.INVISIBLE
                setBackgroundResource(R.drawable.profile_tile_background_selector)
                // Selection compares GUIDs, so a current profile held as a different object with
                // the same GUID still marks its tile. If no GUID matches, no tile is selected.
                isSelected = profile.profileGuid == current.profileGuid
                setOnClickListener { listener?.onProfileSelected(profile, avatar) }
            }
            addView(tile)
        }
    }
}
