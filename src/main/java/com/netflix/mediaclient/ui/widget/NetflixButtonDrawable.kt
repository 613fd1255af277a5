/*
 * Builds a button's ripple background from NetflixButtonAttributes, with the companion's helpers
 * supplying the ripple colour, a filled rounded background and a rounded mask to the
 * RippleDrawable constructor. When borderlessRipple is set, the background and mask are both null,
 * so the ripple draws unbounded with no fill.
 */
package com.netflix.mediaclient.ui.widget

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import com.netflix.android.volley.d.JSONException

/** @suppress */
class NetflixButtonDrawable(attributes: NetflixButtonAttributes) : RippleDrawable(
    rippleColors(attributes),
    backgroundDrawable(attributes),
    maskDrawable(attributes)
) {
    companion object : JSONException("NetflixButtonDrawable") {
        /**
         * valueOf gives one colour for every state, so pressed and focused ripples look the same.
         */
        private fun rippleColors(attributes: NetflixButtonAttributes): ColorStateList =
            ColorStateList.valueOf(attributes.rippleColor)

        private fun backgroundDrawable(attributes: NetflixButtonAttributes) =
            if (attributes.borderlessRipple) null else GradientDrawable().apply {
                // A zero or negative width leaves the shape without any stroke.
                if (attributes.strokeWidth > 0) {
                    setStroke(attributes.strokeWidth, attributes.strokeColor)
                }

                setColor(attributes.buttonColor)
                // The mask uses this same radius, so the ripple is clipped to the painted shape.
                cornerRadius = attributes.cornerRadius
            }

        private fun maskDrawable(attributes: NetflixButtonAttributes) =
            if (attributes.borderlessRipple) null else ShapeDrawable().apply {
                shape =
                    // Android requires 8 radius which can differ between corners.
                    with(attributes.cornerRadius) {
                        // The null inset arguments make a solid rounded rectangle, so a radius of
                        // 8 gives every corner x and y radii of 8.
                        RoundRectShape(
                            // We have the same radius for all corners.
                            floatArrayOf(
                                this, this, this, this, this, this, this, this
                            ), null, null
                        )
                    }
            }
    }
}
