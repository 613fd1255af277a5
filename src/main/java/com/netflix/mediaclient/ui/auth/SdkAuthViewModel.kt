/*
 * Drives the SDK sign-in screens through a single navigateTo LiveData whose Event values tell the
 * UI to move between welcome, login and profile gate, show an error or PIN dialog, show loading,
 * or close. Each public action forwards to the AuthRepository and turns the status in its callback
 * into an event. Profiles, countries and the chosen phone code are published as separate LiveData.
 * currentFlow records how far the user has advanced, so checkAuthStatus redirects to welcome only
 * before any flow was entered.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.a.JSONException
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.webclient.model.leafs.game.login.NgpLoginConfigurationResponse
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.auth.login.phone.PhoneCode
import com.netflix.mediaclient.util.l10n.UserLocale

class SdkAuthViewModel(private val sdkAuthRepository: AuthRepository) : ViewModel() {

    private val navigateToLiveData = MutableLiveData<Event>()
    private val profilesLiveData = MutableLiveData<List<UserProfile>>()
    private val countriesLiveData = MutableLiveData<List<NgpLoginConfigurationResponse.Countries>>()
    private val currentCountryCodeLiveData = MutableLiveData<PhoneCode>()

    /**
     * Set to LOGIN by handleWelcomeCta and to PROFILES_GATE after a successful login, and never
     * reset to null in this class.
     */
    private var currentFlow: AuthFlow? = null

    init {
        // LiveData keeps its last value, so screens that start observing after construction still
        // receive the countries loaded here.
        fetchLoginConfig()
    }

    sealed class Event() {
        data class NavigateTo(val destination: AuthFlow) : Event()
        /**
         * destination names the flow the error belongs to, and status can be null when the
         * repository callback supplies none.
         */
        data class ShowError(val status: Status?, val destination: AuthFlow) : Event()
        data class ShowPinDialog(val profile: UserProfile) : Event()
        object ShowLoading : Event()
        object Close : Event()
    }

    enum class AuthFlow {
        WELCOME,
        LOGIN,
        PROFILES_GATE
    }

    val profiles: LiveData<List<UserProfile>> = profilesLiveData

    val countries: LiveData<List<NgpLoginConfigurationResponse.Countries>> = countriesLiveData

    val currentCountryCode: LiveData<PhoneCode> = currentCountryCodeLiveData

    val navigateTo: LiveData<Event> = navigateToLiveData

    fun checkAuthStatus() {
        // currentFlow stays null until the login or profiles gate flow has been entered
        if (currentFlow == null && !sdkAuthRepository.isLoggedIn) {
            navigateToLiveData.value = Event.NavigateTo(AuthFlow.WELCOME)
        }
    }

    fun handleWelcomeCta() {
        navigateToLiveData.value = Event.NavigateTo(AuthFlow.LOGIN)
        currentFlow = AuthFlow.LOGIN
    }

    fun login(loginParams: LoginParams) {
        sdkAuthRepository.login(loginParams) { status ->
            if (status != null && status.isSuccess()) {
                navigateToLiveData.value = Event.NavigateTo(AuthFlow.PROFILES_GATE)
                currentFlow = AuthFlow.PROFILES_GATE
            } else {
                navigateToLiveData.value = Event.ShowError(status, AuthFlow.LOGIN)
            }
        }
    }

    fun fetchProfilesList() {
        sdkAuthRepository.getProfilesList { status, list ->
            if (StatusCodes.NGP_NOT_SIGNED_IN == status) {
                navigateToLiveData.value = Event.ShowError(status, AuthFlow.PROFILES_GATE)
            } else {
                profilesLiveData.value = list.filterNot { it.isKidsProfile() }
            }
        }
    }

    fun selectProfile(profile: UserProfile) {
        // PIN-locked profiles are never sent to the repository from here, and the UI gets
        // ShowPinDialog instead.
        if (profile.isProfilePinLocked) {
            navigateToLiveData.value = Event.ShowPinDialog(profile)
            return
        }

        sdkAuthRepository.selectProfile(profile.profileGuid, "") {
            if (it != null && it.isSuccess()) {
                navigateToLiveData.value = Event.Close
            } else {
                navigateToLiveData.value = Event.ShowError(it, AuthFlow.PROFILES_GATE)
            }
        }
        navigateToLiveData.value = Event.ShowLoading
    }

    fun fetchLoginConfig() {
        sdkAuthRepository.fetchLoginConfig { status, response ->
            if (status.isSuccess()) {
                val countries = response?.response?.data?.countries
                if (countries != null) {
                    countriesLiveData.value = countries
                }
            }
        }
    }

    fun handleCountryCodeSelected(code: PhoneCode) {
        currentCountryCodeLiveData.value = code
    }

    fun getCurrentAppLocale(context: Context): UserLocale {
        return JSONException.getUserLocaleRepository(context).getCurrentAppLocale()
    }
}
