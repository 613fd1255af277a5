/*
 * Shows the profile list inside a dialog and drives it from SdkAuthViewModel. On view creation it
 * registers observers, asks the view model to fetch profiles and starts in the loading state. Each
 * profiles emission clears the previously added tiles, builds one ProfileView per profile and
 * hands their generated ids to the Flow helper, which arranges them. A tile click is passed to
 * selectProfile. A Close event from ProfilePinViewModel finishes the host activity.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.a.JSONException
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.getLifecycleActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ProfilesGateDialogBinding

class ProfilesGateDialogFragment : AppCompatDialogFragment() {

    companion object {
        const val TAG = "ProfilesGateFragment_TAG"
        const val PROFILES_SIZE = 5
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access relies on
     * running inside that window.
     */
    private var binding: ProfilesGateDialogBinding? = null
    private var loadingView: ProgressBar? = null
    private var viewModel: SdkAuthViewModel? = null
    private lateinit var pinViewModel: ProfilePinViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfilesGateDialogBinding.inflate(inflater, container)
        loadingView = binding!!.root.findViewById<ProgressBar>(R.id.loading_view)

        // When no owner is returned, viewModel stays null and every ?. call below does nothing, so
        // no profiles are ever fetched.
        val viewModelStoreOwner = getLifecycleActivity()
        if (viewModelStoreOwner != null) {
            viewModel = ViewModelProvider(
                    viewModelStoreOwner,
                    SdkAuthViewModelFactory()
            ).get(SdkAuthViewModel::class.java)
        }

        // The first emission always ends loading. A null list then leaves the container visible
        // with whatever tiles it already had.
        viewModel?.profiles?.observe(this) { profiles ->
            setLoading(false)
            profiles ?: return@observe

            fun appendProfiles() {
                val constraintLayout = binding!!.profilesContainer
                val referencedIds = binding!!.profilesFlow.referencedIds

                // Tiles from an earlier emission are removed by the ids the Flow holds, so a
                // repeated emission replaces the list instead of appending to it.
                referencedIds.forEach {
                    constraintLayout.removeView(constraintLayout.findViewById<ProfileView>(it))
                }
                // Filled by index in step with profiles, so ids[i] is the tile for profiles[i].
                val ids = IntArray(profiles.size)
                // This builds a Resources copy whose configuration carries the locale from the
                // locale repository. That way the avatar's accessibility text is resolved in that
                // locale rather than in the fragment's own configuration.
                val context = JSONException.getUserLocaleRepository(binding!!.root.context)
                val sdkSupportedLocaleCode = context.getCurrentAppLocale().AuthFailureError()
                val currentConfiguration = resources.configuration
                val newConfiguration = Configuration(currentConfiguration).apply {
                    setLocale(sdkSupportedLocaleCode)
                }
                val localizedResources = binding!!.root.context
                        .createConfigurationContext(newConfiguration).resources

                profiles.forEachIndexed { i: Int, item: UserProfile ->
                    val profileView = ProfileView(binding!!.root.context).apply {
                        // A fresh id is needed for the Flow reference and for the findViewById
                        // removal on the next emission.
                        id = View.generateViewId()
                        avatar.showImage(item.avatarUrl)
                        avatar.contentDescription = localizedResources.getString(R.string.accessibility_select_profile_formatter,item.profileName)
                        profileName.text = item.profileName
                        // Hide the name text from accessibility so only the root view is announced as clickable
                        profileName.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        // INVISIBLE rather than GONE keeps the lock's space, so locked and
                        // unlocked tiles lay out alike.
                        pinLock.visibility = if (item.isProfilePinLocked) View.VISIBLE else View.INVISIBLE
                    }
                    ids[i] = profileView.id
                    constraintLayout.addView(profileView)
                    profileView.setOnClickListener { viewModel?.selectProfile(item) }
                }
                // Assigning the whole array at once makes the Flow arrange exactly the new tiles
                // in list order.
                binding!!.profilesFlow.referencedIds = ids
            }

            appendProfiles()
        }
        // The fetch runs after the profiles observer is registered, so its result arrives through
        // that observer.
        viewModel?.fetchProfilesList()

        // ShowLoading hides the list again while a selection is processed; an error restores it.
        viewModel?.navigateTo?.observe(this) { screen ->
            when {
                screen == SdkAuthViewModel.Event.ShowLoading -> setLoading(true)
                screen is SdkAuthViewModel.Event.ShowError -> setLoading(false)
            }
        }

        val viewModelStoreOwnerPinVm = getLifecycleActivity()
        if (viewModelStoreOwnerPinVm != null) {
            pinViewModel = ViewModelProvider(
                viewModelStoreOwnerPinVm, ProfilePinViewModelFactory()
            )[ProfilePinViewModel::class.java]
        }

        // This closes the whole gate activity, not just this dialog.
        pinViewModel.navigateTo.observe(this) { targetScreen ->
            when {
                targetScreen == ProfilePinViewModel.Event.Close -> getLifecycleActivity()?.finish()
            }
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog stays in the loading state until the first profiles emission or an error
        // arrives.
        setLoading(true)

        return binding!!.root
    }

    /**
     * The container and spinner are always toggled in opposite directions, so exactly one of them
     * is visible.
     */
    private fun setLoading(loading: Boolean) {
        binding!!.profilesContainer.isVisible = !loading
        loadingView?.isVisible = loading
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog fragment can outlive its view, so the binding is dropped to release the
        // destroyed view tree.
        binding = null
    }
}
