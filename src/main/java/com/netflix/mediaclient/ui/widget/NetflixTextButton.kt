/*
 * Styles a text view as a button entirely in code: a blue rounded background with a light blue
 * ripple, white centred text and density-scaled padding. Overriding setEnabled ties the fade to
 * the enabled state, so every enable or disable call also sets the alpha.
 */
package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that acts as a button: a filled rounded [NetflixButtonDrawable] whose ripple shows the
 * pressed state; a disabled button is faded.
 */
class NetflixTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        val density = resources.displayMetrics.density
        background = NetflixButtonDrawable(
            NetflixButtonAttributes(
                rippleColor = Color.parseColor("#90CAF9"),
                borderlessRipple = false,
                strokeWidth = 0,
                strokeColor = Color.TRANSPARENT,
                buttonColor = Color.parseColor("#1565C0"),
                cornerRadius = 4 * density
            )
        )
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // At density 2 this gives 24 px on the sides and 12 px at the top and bottom.
        val padding = (12 * density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        // A plain text view is not clickable by default. Setting this lets it show the pressed
        // ripple and take focus.
        isClickable = true
        isFocusable = true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Re-enabling restores full opacity.
        alpha = if (enabled) 1f else 0.4f
    }
}
