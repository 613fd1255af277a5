/*
 * Runs the profile gate screen. On creation it gets an SdkAuthViewModel and turns each navigateTo
 * event into an action: finishing, opening the PIN dialog, or showing an error dialog. It then
 * shows ProfilesGateDialogFragment, which does the actual profile listing and selection. Other
 * code opens this screen through startProfilesGatesActivity, which can pass a ProfileGateReason as
 * its enum name in the intent.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R

/**
 * Hosts the profile selection dialog (ProfilesGateDialogFragment).
 */
class ProfilesGateActivity : SdkBaseActivity() {

    /**
     * The dialog fragment asks for the same view model class from its lifecycle activity's store,
     * so when that owner is this activity both share one instance and the fragment's selectProfile
     * calls produce the events handled here.
     */
    private lateinit var viewModel: SdkAuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
                this, SdkAuthViewModelFactory()
        ).get(SdkAuthViewModel::class.java)

        // The observer is bound to this activity's lifecycle, so events are only acted on while it
        // is at least started.
        viewModel.navigateTo.observe(this) { targetScreen ->
            when {
                targetScreen == SdkAuthViewModel.Event.Close -> finish()
                // The PIN dialog gets only the profile's GUID and is shown from this activity's
                // fragment manager, above the gate dialog.
                targetScreen is SdkAuthViewModel.Event.ShowPinDialog -> ProfilePinDialogFragment
                        .newInstance(targetScreen.profile.profileGuid)
                        .show(supportFragmentManager, "ProfilePinDialogFragment_TAG")
                targetScreen is SdkAuthViewModel.Event.ShowError -> {
                    // A profile-switch authentication failure gets a non-dismissable
                    // login-required dialog whose message appends the error code on a new line,
                    // and pressing OK calls killApp instead of returning to the list.
                    if (targetScreen.status?.getStatusCode() == StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR) {
                        displayServiceAgentDialog(
                            getString(R.string.error_title_login_required),
                            "${getString(R.string.nflx_membership_changed_error)}${StringUtils.LINE_SEPARATOR}${
                                getString(R.string.error_code, "${StatusCode.NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR.AuthFailureError()}")
                            }",
                            getString(R.string.label_ok),
                            { killApp("Log in required") },
                            false
                        )
                    } else {
                        // Any other error, including a null status, falls through to the generic
                        // switch-profile message.
                        displayServiceAgentDialog(
                            getString(R.string.nflx_switch_profile_error),
                            null,
                            true
                        )
                    }
                }
            }
        }

        val reason = intent?.getStringExtra(EXTRA_REASON)
            ?.let { ProfileGateReason.valueOf(it) }
            ?: ProfileGateReason.unknown

        // The gate dialog is created only if none with this tag exists, so after recreation the
        // fragment manager's restored dialog is reused instead of stacking a second copy.
        supportFragmentManager.findFragmentByTag(ProfilesGateDialogFragment.TAG) ?: run {
            val fragment = ProfilesGateDialogFragment()
            // Not cancelable, so back and outside touches cannot dismiss the gate without a
            // choice.
            fragment.isCancelable = false
            fragment.show(supportFragmentManager, ProfilesGateDialogFragment.TAG)
        }
    }

    override fun getNetflixActivityName(): NetflixActivityStateManager.NetflixActivityName {
        return NetflixActivityStateManager.NetflixActivityName.ProfilesGateActivity
    }

    companion object {
        const val TAG = "ProfilesGateActivity"
        const val EXTRA_REASON = "reason"

        /**
         * With a null reason no extra is put at all.
         */
        fun startProfilesGatesActivity(context: Context, reason: ProfileGateReason? = null) {
            val intent = Intent(context, ProfilesGateActivity::class.java).apply {
                // NEW_TASK lets this start from a context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                reason?.let { putExtra(EXTRA_REASON, it.name) }
            }
            context.startActivity(intent)
        }
    }
}
