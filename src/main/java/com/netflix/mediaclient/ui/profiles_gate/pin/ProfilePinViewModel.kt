package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

class ProfilePinViewModel(
    private val repository: IProfilePinRepository
) : ViewModel() {
    /**
     * Mutable internally, exposed read-only as navigateTo; LiveData replays the last event to new
     * observers.
     */
    private val navigateEvents = MutableLiveData<Event>()
    val navigateTo: LiveData<Event> get() = navigateEvents

    var currentProfile: UserProfile? = null

    fun selectProfile(profile: String, enteredPin: String) {
        // setValue is used, so this and the callback must run on the main thread; Loading comes
        // first, then a true NetworkError() closes and anything else becomes ShowError.
        navigateEvents.value = Event.Loading
        repository.selectProfile(profile, enteredPin) {
            if (it.isSuccess())
                navigateEvents.value = Event.Close
            else
                navigateEvents.value = Event.ShowError(it)
        }
    }

    sealed class Event {
        object Close : Event()
        object Loading : Event()
        data class ShowError(val status: Status) : Event()
    }
}
