/*
 * Relays repository callbacks for a settings menu into LiveData that the UI observes. Each stream
 * is a private MutableLiveData exposed as read-only LiveData: the profile list, the ESN and
 * navigation events. Profile switching and logout both report through navigateTo, posting Close on
 * success and an error event on failure. onCleared hands cleanup to the repository.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

class MenuSettingsViewModel(private val repository: MenuRepository) : ViewModel() {

    /**
     * Commands the UI reacts to; each post replaces the previous value, so a late observer sees
     * only the latest event.
     */
    sealed class Event {
        object Loading : Event()
        object Close : Event()
        data class ShowPinDialog(val profile: UserProfile) : Event()
        data class ShowProfileSwitchError(val status: Status) : Event()
        data class ShowLogoutError(val status: Status, val message: String?) : Event()
    }

    private val navigateEvents = MutableLiveData<Event>()
    val navigateTo: LiveData<Event> get() = navigateEvents

    private val profilesData = MutableLiveData<List<UserProfile>>()
    val profiles: LiveData<List<UserProfile>> get() = profilesData

    private val esnData = MutableLiveData<String>()
    val esn: LiveData<String> get() = esnData

    /**
     * Set only by handleResponse from the repository's callback, so it stays null until a profile
     * list arrives and may be null afterwards.
     */
    var currentProfile: UserProfile? = null


    override fun onCleared() {
        super.onCleared()
        repository.clear()
    }

    fun fetchProfilesList() {
        repository.getProfilesList { status, profiles, profile ->
            handleResponse(status, profiles, profile)
        }
    }

    fun loadEsn() {
        repository.getEsn {
            esnData.value = it
        }
    }

    val ngpVersion get() = repository.getNgpUserVersion()

    fun getGameAppVersion(context: Context): String? {
        return repository.getGameAppVersion(context)
    }

    fun selectProfile(profile: UserProfile) {
        when {
            // A PIN-locked profile is not switched here; the UI must collect the PIN and call the
            // two-argument overload.
            profile.isProfilePinLocked() -> navigateEvents.value = Event.ShowPinDialog(profile)
            else -> {
                repository.selectProfile(profile.getProfileGuid(), "") { status ->
                    handleProfileSelectionResponse(status)
                }
                // Loading is posted after the request call returns, so the UI shows progress while
                // the switch is pending.
                navigateEvents.value = Event.Loading
            }
        }
    }

    /**
     * Unlike the one-argument overload, posts no Loading; the result goes through the same
     * handler.
     */
    fun selectProfile(profile: String, enteredPin: String) {
        repository.selectProfile(profile, enteredPin) { status ->
            handleProfileSelectionResponse(status)
        }
    }

    fun logout() {
        repository.logout { status, message ->
            handleLogoutResponse(status, message)
        }
    }

    private fun handleResponse(
        status: Status?,
        profiles: List<UserProfile>,
        profile: UserProfile?
    ) {
        when (status) {
            // A not-signed-in status closes the menu and leaves profiles and currentProfile
            // untouched.
            StatusCodes.NGP_NOT_SIGNED_IN -> navigateEvents.value = Event.Close
            else -> {
                currentProfile = profile
                // Kids profiles are not offered in the menu's profile list
                profilesData.value = profiles.filter { !it.isKidsProfile() }
            }
        }
    }

    private fun handleProfileSelectionResponse(status: Status) {
        when {
            // Any non-success status is passed on unchanged so the UI can show it.
            status.isSuccess() -> navigateEvents.value = Event.Close
            else -> navigateEvents.value = Event.ShowProfileSwitchError(status)
        }
    }

    private fun handleLogoutResponse(status: Status, message: String?) {
        when {
            status.isSuccess() -> {
                navigateEvents.value = Event.Close
            }
            else -> {
                // The message may be null.
                navigateEvents.value = Event.ShowLogoutError(status, message)
            }
        }
    }
}
