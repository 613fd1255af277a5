/*
 * Runs the sign-in flow as dialogs on top of this activity, driven by SdkAuthViewModel. onCreate
 * builds the view model, asks it to check auth status and observes its navigateTo events. Each
 * event goes through handleNavigateEvent in the companion, which shows the welcome or login
 * dialog, hands off to ProfilesGateActivity, shows an error, or finishes. The dialog helpers look
 * up fragments by tag, so a repeated event reuses the dialog already showing instead of stacking a
 * second one.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.service.InitState
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel.AuthFlow
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.util.values
import com.netflix.nfgsdk.R

class SdkAuthActivity : SdkBaseActivity() {
    private lateinit var viewModel: SdkAuthViewModel
    override fun getNetflixActivityName(): NetflixActivityName =
        NetflixActivityName.SdkAuthActivity

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logDebug("onCreate()")

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays, and is only set
        // on API levels above JELLY_BEAN_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // The provider is scoped to this activity, so a recreated activity gets the same view
        // model back, yet checkAuthStatus still runs again on every onCreate.
        viewModel = ViewModelProvider(this, SdkAuthViewModelFactory()).get(SdkAuthViewModel::class.java)
        viewModel.checkAuthStatus()

        // The observer is tied to this activity's lifecycle, so events only reach
        // handleNavigateEvent while it is at least started.
        viewModel.navigateTo.observe(this) {
            handleNavigateEvent(this, it)
        }
        setFinishOnTouchOutside(false)
    }

    override fun onResume() {
        logDebug("onResume()")
        super.onResume()
    }

    override fun onPause() {
        logDebug("onPause()")
        super.onPause()
    }

    override fun finish() {
        logDebug("finishing activity...")
        super.finish()
    }

    override fun onDestroy() {
        logDebug("onDestroy() activity")
        super.onDestroy()
    }

    /**
     * Login replaces welcome: the welcome dialog is dismissed first so both are never left showing
     * together.
     */
    private fun showLoginDialog() {
        // Dismiss welcome screen if showing
        val currentFragment =
            supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG) as? WelcomeDialogFragment
        currentFragment?.dismiss()
        // Login screen may be already showing
        val f = supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG)
        // When a fragment with the login tag already exists it is reset rather than added again; a
        // fragment with that tag of another type is left alone.
        if (f == null) {
            val dialog = LoginDialogFragment()
            // Not cancelable, so back press cannot dismiss the dialog and leave an empty auth
            // screen.
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, LoginDialogFragment.TAG)
        } else {
            val frag = f as? LoginDialogFragment
            frag?.reset()
        }
    }

    private fun showWelcomeDialog() {
        val f = supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG)
        // Unlike login, an existing welcome dialog is left as it is, not reset.
        if (f == null) {
            val dialog = WelcomeDialogFragment()
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, WelcomeDialogFragment.TAG)
        }
    }

    companion object {
        const val TAG = "SdkAuthActivity"
        private fun logDebug(str: String) {
            Log.d(TAG, str)
        }

        fun startSdkAuthActivity(context: Context) {
            val intent = Intent(context, SdkAuthActivity::class.java)
            // NEW_TASK lets this start from a context that is not an activity, such as the one
            // passed by NetflixActivityStateManager.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        private fun handleNavigateEvent(activity: SdkAuthActivity, event: SdkAuthViewModel.Event) {
            logDebug("VM navigate event $event")
            when (event) {
                is SdkAuthViewModel.Event.NavigateTo -> {
                    logDebug("launchDialog ${event.destination}")
                    when (event.destination) {
                        AuthFlow.WELCOME -> {
                            // On an unsupported device the requirements dialog comes first, and
                            // its button callback still shows the welcome dialog afterwards.
                            if (!values.isDeviceSupported()) {
                                activity.displayServiceAgentDialog(
                                    activity.getString(R.string.ngp_device_requirements_not_met_title),
                                    activity.getString(R.string.npg_device_requirements_not_met_message),
                                    activity.getString(R.string.label_ok),
                                    { showWelcome(activity) },
                                    true
                                )
                            } else {
                                activity.showWelcomeDialog()
                            }
                        }

                        AuthFlow.LOGIN -> activity.showLoginDialog()
                        // Finishing after starting the profiles gate keeps this activity out of
                        // the back stack.
                        AuthFlow.PROFILES_GATE -> {
                            logDebug("showProfilesGate and finish activity")
                            val intent = Intent(activity, ProfilesGateActivity::class.java)
                            activity.startActivity(intent)
                            activity.finish()
                        }

                        else -> return
                    }
                }

                is SdkAuthViewModel.Event.ShowError -> {
                    logDebug("showErrorDialog and launch flow: ${event.destination} error: ${event.status}")
                    when (event.destination) {
                        AuthFlow.LOGIN -> {
                            // An update-required status skips the login dialog; if the platform
                            // context or its sdkUiApi is null, the safe calls do nothing at all.
                            if (event.status === com.netflix.mediaclient.android.app.StatusCodes.NGP_APP_UPDATE_REQUIRED) {
                                // Special handling for cancelSession errors to trigger update prompt
                                InitState.platformClientContext()?.sdkUiApi?.onAppUpdateRequired()
                            } else {
                                activity.showLoginDialog()
                                // The login dialog is shown or reset before the error is handled,
                                // so the error appears over a fresh login screen.
                                activity.handleErrors(event.status)
                            }
                        }

                        else -> activity.finish()
                    }
                }

                SdkAuthViewModel.Event.Close -> {
                    logDebug("VM navigate close event")
                    activity.finish()
                }

                else -> {}
            }
        }

        private fun showWelcome(it: SdkAuthActivity) {
            it.showWelcomeDialog()
        }
    }
}
