/*
 * Builds a menu screen that lists profiles, opens help, signs out and shows version and ESN
 * details, driven by two view models scoped to the host activity. onCreateView inflates the
 * binding, gets MenuSettingsViewModel and ProfilePinViewModel from the activity's
 * ViewModelProvider, subscribes to their LiveData and wires the click listeners. A profile tap
 * goes to viewModel.selectProfile, and its outcome returns as a navigateTo event for handleEvent.
 * A pin-required event opens ProfilePinDialogFragment, and a Close from the pin view model
 * finishes the activity. The host calls onNetworkChange so the sign-out row follows connectivity.
 */
package com.netflix.mediaclient.ui.menu

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.getLifecycleActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.MenuFragmentBinding

class MenuFragment : Fragment() {

    private lateinit var binding: MenuFragmentBinding
    private lateinit var viewModel: MenuSettingsViewModel
    private lateinit var pinViewModel: ProfilePinViewModel
    private lateinit var signOutSetting: NetflixTextButton
    /**
     * Nullable because findViewById returns null when the inflated layout has no loading_view;
     * each use goes through a safe call.
     */
    private var loadingView: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MenuFragmentBinding.inflate(inflater, container)
        loadingView = binding.getRoot().findViewById(R.id.loading_view)

        getLifecycleActivity()?.let { activity ->
            viewModel = ViewModelProvider(activity, MenuSettingsViewModelFactory())
                .get(MenuSettingsViewModel::class.java)
        }

        // LiveData delivers the latest list once this fragment is at least STARTED, so the list
        // that fetchProfilesList posts reaches showProfiles even though this observer is
        // registered just before the fetch.
        viewModel.profiles.observe(this) { profileInfoList ->
            showProfiles(profileInfoList)
        }
        viewModel.fetchProfilesList()
        viewModel.navigateTo.observe(this) {event ->
            handleEvent(event)
        }

        getLifecycleActivity()?.let { activity ->
            pinViewModel = ViewModelProvider(activity, ProfilePinViewModelFactory())
                .get(ProfilePinViewModel::class.java)
        }

        pinViewModel.navigateTo.observe(this) {event ->
            handlePinEvent(event)
        }

        // Shows the host application's own launcher icon, read through the package manager. Per
        // the listener below, the icon also acts as the close control.
        getLifecycleActivity()?.let { activity ->
            activity.packageName?.let { name ->
                val appInfo = getLifecycleActivity()?.packageManager?.getPackageInfo(
                    name, PackageManager.GET_META_DATA)

                appInfo?.applicationInfo?.let { appInfo ->
                    val icon = appInfo.icon
                    binding.appIcon.setImageResource(icon)
                }
            }
        }

        binding.appIcon.setOnClickListener { view ->
            onCloseClick(view)
        }

        binding.profileSelector.setProfileSelectedListener(
            object : ProfileSelectorView.OnProfileSelectedListener {
                override fun onProfileSelected(profileInfo: UserProfile, avatarView: View) {
                    viewModel.selectProfile(profileInfo)
                }
            }
        )

        binding.helpLink.setOnClickListener { view ->
            openHelp(view)
        }

        signOutSetting = binding.signOutSetting
        signOutSetting.setOnClickListener {
            showLogoutDialog()
        }

        viewModel.loadEsn()
        // As with profiles, the ESN that loadEsn produces is delivered when the fragment becomes
        // active, so the call order has no effect on whether it is shown.
        viewModel.esn.observe(this) { esn ->
            showEsn(esn)
        }

        val sdkVersionText = binding.infoSection.sdkVersionText
        // The game app version and ESN rows become visible only after a long press here.
        sdkVersionText.setOnLongClickListener { view ->
            onSdkVersionLongClick(view)
        }
        sdkVersionText.text = getString(R.string.label_help_sdk_version, viewModel.ngpVersion)

        getLifecycleActivity()?.let { activity ->
            val gameAppVersionText = binding.infoSection.gameAppVersionText
            gameAppVersionText.text = activity.getString(R.string.label_help_game_app_version,
                viewModel.getGameAppVersion(activity.applicationContext))
        }

        // Must run after signOutSetting is assigned above; calling it earlier would throw because
        // the lateinit field is not yet set.
        updateSignOutVisibility()

        return binding.getRoot()
    }

    fun onNetworkChange() {
        updateSignOutVisibility()
    }

    /**
     * Close and Loading are compared with ==, while the other events are matched by type because
     * they carry data (message, profile). A profile switch error finishes the activity after its
     * toast, but a logout error only shows a toast and leaves the menu open.
     */
    private fun handleEvent(event: MenuSettingsViewModel.Event) {
        if (event == MenuSettingsViewModel.Event.Close) {
            getLifecycleActivity()?.finish()
        } else if (event is MenuSettingsViewModel.Event.ShowProfileSwitchError) {
            Toast.makeText(context, getResources().getText(R.string.nflx_switch_profile_error),
                Toast.LENGTH_LONG).show()
            getLifecycleActivity()?.finish()
        } else if (event is MenuSettingsViewModel.Event.ShowLogoutError) {
            "Unable to log user out, message from backend ${event.message}"
            Toast.makeText(context, getResources().getText(R.string.nflx_logout_error),
                Toast.LENGTH_LONG).show()
        } else if (event is MenuSettingsViewModel.Event.ShowPinDialog) {
            getLifecycleActivity()?.let {
                // The tag names the dialog in the activity's fragment manager.
                ProfilePinDialogFragment.newInstance(event.profile.getProfileGuid()).show(it
                .getSupportFragmentManager(), "ProfilePinDialogFragment_TAG")
            }
        } else if (event == MenuSettingsViewModel.Event.Loading) {
            // Dims the content to 40% opacity and shows the spinner. No other event in this method
            // restores them.
            binding.content.alpha = 0.4f
            loadingView?.visibility = View.VISIBLE
        }
    }

    private fun handlePinEvent(event: ProfilePinViewModel.Event) {
        if (event == ProfilePinViewModel.Event.Close) {
            getLifecycleActivity()?.finish()
        }
    }

    private fun onCloseClick(view: View) {
        getLifecycleActivity()?.finish()
    }

    private fun openHelp(view: View) {
        val helpLink = Intent(Intent.ACTION_VIEW, helpUri)

        getLifecycleActivity()?.let {
            // When no installed app can handle the view intent, resolveActivity returns null and
            // the tap does nothing, which avoids ActivityNotFoundException from startActivity.
            if (helpLink.resolveActivity(it.packageManager) != null) {
                startActivity(helpLink)
            }
        }
    }

    private fun showLogoutDialog() {
        getLifecycleActivity()?.let {
            AlertDialog.Builder(it, R.style.CustomAlertDialogStyle)
                .setTitle(R.string.logout_confirmation_dialog_title)
                .setMessage(R.string.logout_confirmation_dialog_message)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(R.string.logout_confirmation_dialog_cta,
                    DialogInterface.OnClickListener(::onLogoutConfirmed))
                .show()
        }
    }

    private fun onLogoutConfirmed(di: DialogInterface, i: Int) {
        // Any failure comes back as a ShowLogoutError event through navigateTo and is handled by
        // handleEvent.
        viewModel.logout()
    }

    private fun showEsn(esn: String) {
        binding.infoSection.esnText.text = getString(R.string.label_help_esn, esn);
    }

    private fun onSdkVersionLongClick(view: View): Boolean {
        binding.infoSection.gameAppVersionText.visibility = View.VISIBLE
        binding.infoSection.esnText.visibility = View.VISIBLE
        return true
    }

    private fun updateSignOutVisibility() {
        // Reads connectivity at call time. The row is hidden with GONE while offline and shown
        // again on the next onNetworkChange.
        signOutSetting.visibility = if (ConnectivityUtils.isNetworkConnected(getLifecycleActivity())) View.VISIBLE else View.GONE
    }

    /**
     * The selector is updated only when both the list and viewModel.currentProfile are non-null.
     * Otherwise the selector keeps whatever it last showed.
     */
    private fun showProfiles(list: List<UserProfile>?) {
        list?.let {profileInfoList ->

            viewModel.currentProfile?.let { profileInfo ->
                binding.profileSelector.setProfiles(profileInfoList, profileInfo)
            }
        }
    }

    companion object {
        const val TAG = "MenuFragment"
        /**
         * Parsed once for the companion, and each openHelp call reuses the same Uri.
         */
        private val helpUri = Uri.parse("http://www.netflix.com/help?netflixsource=android")
        fun newInstance(): MenuFragment = MenuFragment()
    }
}
