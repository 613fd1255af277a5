/*
 * Bridges SDK events to the game's UI. Every error-type callback goes through
 * launchErrorActivityForStatus, which flattens a Status into Bundle extras for SdkErrorActivity,
 * and profile-gate and login requests start their activities from the application context. The
 * floating games menu lives in one PopupWindow field: createMenuView shows it only for a logged-in
 * user and only when none is showing, and hideNetflixMenu dismisses it and clears the field so a
 * later call can build it again. A companion flag lets the welcome text animate on the first menu
 * expansion until reset is called.
 */
package com.netflix.mediaclient.ui.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.game.GamesMenuView
import com.netflix.mediaclient.ui.menu.NetflixMenuSettingsActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * Implementation for SdkUiApi
 */
public class SdkUiImpl(
    val gameAppContext: PlatformClientContext
) : SdkUiApi {

    /**
     * Non-null exactly while a menu popup created here is showing; it guards against stacking a
     * second popup.
     */
    private var popupWindow: PopupWindow? = null

    override fun onGameLimitExceeded(limitError: Status) {
        launchErrorActivityForStatus(limitError)
    }

    override fun onOfflineTokenExpired(status: Status) {
        launchErrorActivityForStatus(status)
    }

    override fun showProfileGate(reason: ProfileGateReason) {
        val context = gameAppContext.applicationContext
        ProfilesGateActivity.startProfilesGatesActivity(context, reason)
    }

    override fun showLoginPasswordUi() {
        val context = gameAppContext.applicationContext
        SdkAuthActivity.startSdkAuthActivity(context)
    }

    override fun onSdkInitFailed(status: Status) {
        launchErrorActivityForStatus(status)
    }

    override fun onNpgCheckAccessUnknownAction(status: Status) {
        launchErrorActivityForStatus(status)
    }

    override fun onAppUpdateRequired() {
        launchErrorActivityForStatus(StatusCodes.NGP_APP_UPDATE_REQUIRED)
    }

    override fun launchErrorActivityForStatus(status: Status) {
        // The Status is passed as three primitive extras under fixed string keys, so anything
        // reading these extras must use the same keys.
        val options = Bundle()
            .apply {
                putInt("status_code_int_value", status.getStatusCode().AuthFailureError())
                putBoolean("status_code_should_show_message", status.hasDisplayMessage())
                putString("status_code_should_display_message", status.getDisplayMessage())
            }
        val context = gameAppContext.applicationContext
        SdkErrorActivity.startSdkErrorActivity(context, options)
    }

    override fun createMenuView(userAgent: UserAgent?, activity: Activity, netflixMenuPosition: Int) {
        // A missing or logged-out user tears down any menu already showing instead of creating
        // one.
        if (userAgent == null || !userAgent.isUserLoggedIn) {
            hideNetflixMenu()
            return
        }

        if (popupWindow != null) {
            return
        }

        // The !! throws if the activity has no content view.
        val rootView: ViewGroup = activity.findViewById(android.R.id.content)!!
        val netflixMenuView = GamesMenuView(activity)
        netflixMenuView.setUserAgent(userAgent)

        val horizontalPadding = activity.resources.getDimensionPixelSize(R.dimen.menu_margin)
        var topPadding = activity.resources.getDimensionPixelSize(R.dimen.menu_margin)
        // For example, position 3 puts the menu bottom-left, offset menu_margin pixels from the
        // left and bottom edges. Position 5 zeroes the vertical offset so the menu stays centred,
        // and any unlisted value behaves like 2.
        val location = when (netflixMenuPosition) {
            1 -> { // top left
                Gravity.TOP or Gravity.LEFT
            }
            2 -> { // top right
                Gravity.TOP or Gravity.RIGHT
            }
            3 -> { // bottom left
                Gravity.BOTTOM or Gravity.LEFT
            }
            4 -> { // bottom right
                Gravity.BOTTOM or Gravity.RIGHT
            }
            5 -> { // middle right
                topPadding = 0
                Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            else -> {
                Gravity.TOP or Gravity.RIGHT // default: top right
            }
        }
        // The popup is not focusable, so it does not take input focus from the game. The offsets
        // in showAtLocation are measured from the edges chosen by the gravity.
        popupWindow = PopupWindow(netflixMenuView, WRAP_CONTENT, WRAP_CONTENT, false).also {
            it.showAtLocation(rootView, location, horizontalPadding, topPadding)
        }
        netflixMenuView.setOnClickListener { view ->
            openMenuSettings(view)
        }

        // Posting defers the expansion until the UI thread has handled the showing of the popup.
        netflixMenuView.post {
            expandMenu(netflixMenuView)
        }
    }

    override fun hideNetflixMenu() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    public companion object {

        /**
         * Lives in the companion, so it is shared by all instances for the whole process.
         */
        var shouldAnimateWelcomeText = true

        private fun openMenuSettings(v: View) {
            val context = v.context
            val intent = Intent(context, NetflixMenuSettingsActivity::class.java)
            context.startActivity(intent)
        }

        private fun expandMenu(netflixMenuView: GamesMenuView) {
            netflixMenuView.expand(shouldAnimateWelcomeText)
            // Only the first expansion animates the text; later menus expand without animation
            // until reset() sets the flag back to true.
            shouldAnimateWelcomeText = false
        }

        fun reset() {
            shouldAnimateWelcomeText = true
        }
    }
}
