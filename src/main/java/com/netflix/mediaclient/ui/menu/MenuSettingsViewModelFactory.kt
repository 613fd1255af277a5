package com.netflix.mediaclient.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the menu settings view model over the running SDK.
 */
class MenuSettingsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MenuSettingsViewModel(MenuRepository()) as T
    }
}
