package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.AuthRepository

/**
 * Builds the PIN dialog's view model over the running SDK's user agent.
 */
class ProfilePinViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfilePinViewModel(AuthRepository()) as T
    }
}
