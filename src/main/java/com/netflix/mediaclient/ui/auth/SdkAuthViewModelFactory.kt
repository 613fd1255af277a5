package com.netflix.mediaclient.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the sign-in view model over the running SDK's user agent.
 */
class SdkAuthViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SdkAuthViewModel(AuthRepository()) as T
    }
}
