/*
 * Builds the menu button in code as a horizontal row. The row holds a label and a hidden welcome
 * text, both white on the menu background. expand runs the welcome animation: the text fades in
 * over half a second and hides again three seconds after the fade ends.
 */
package com.netflix.mediaclient.ui.game

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.R

/**
 * The in-game menu button. Expanding it can show a welcome text that fades in and goes again
 * after a few seconds.
 */
class GamesMenuView(activity: Activity) : FrameLayout(activity) {

    /** The signed-in user this menu belongs to. */
    private var userAgent: UserAgent? = null
    private val welcomeText: TextView

    init {
        val row = LinearLayout(activity)
        row.orientation = LinearLayout.HORIZONTAL
        row.setBackgroundResource(R.drawable.games_menu_background)
        // Half of menu_margin serves as the row's inner padding on all sides and as the gap before
        // the welcome text.
        val padding = resources.getDimensionPixelSize(R.dimen.menu_margin) / 2
        row.setPadding(padding, padding, padding, padding)
        row.addView(TextView(activity).apply {
            setText(R.string.menu_button_label)
            setTextColor(android.graphics.Color.WHITE)
        })
        welcomeText = TextView(activity).apply {
            setText(R.string.menu_welcome_text)
            setTextColor(android.graphics.Color.WHITE)
            setPadding(padding, 0, 0, 0)
            // Starts hidden, and only expand(true) shows it.
            visibility = View.GONE
        }
        row.addView(welcomeText)
        addView(row)
    }

    fun setUserAgent(userAgent: UserAgent) {
        this.userAgent = userAgent
    }

    fun expand(animateWelcomeText: Boolean) {
        // expand(false) leaves the welcome text exactly as it is.
        if (!animateWelcomeText) return
        // Resetting alpha first makes each call fade in from fully transparent, even if an earlier
        // call left the text visible.
        welcomeText.alpha = 0f
        welcomeText.visibility = View.VISIBLE
        welcomeText.animate().alpha(1f).setDuration(WELCOME_FADE_MS).withEndAction {
            // The hide is scheduled only after the fade ends, so the text is gone about 3.5 s
            // after expand(true): a 500 ms fade plus 3000 ms shown.
            welcomeText.postDelayed({ welcomeText.visibility = View.GONE }, WELCOME_SHOWN_MS)
        }
    }

    companion object {
        private const val WELCOME_FADE_MS = 500L
        private const val WELCOME_SHOWN_MS = 3000L
    }
}
