/*
 * Turns a text view into a single clickable "learn more" link and passes a tap to a listener
 * supplied by the host. setOnExpandListener and setupClickableLearnMore can be called in either
 * order, because the listener is read only when the tap happens.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.netflix.nfgsdk.R

/**
 * The reCAPTCHA notice: a "learn more" link that, once set up, expands into the full disclaimer
 * through the expand listener.
 */
class RecaptchaDisclaimer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var onExpandListener: (() -> Unit)? = null

    fun setOnExpandListener(listener: () -> Unit) {
        onExpandListener = listener
    }

    fun setupClickableLearnMore() {
        val learnMore = SpannableString(context.getString(R.string.recaptcha_learn_more))
        learnMore.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // With no listener set, a tap does nothing.
                onExpandListener?.invoke()
            }
        }, 0, learnMore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = learnMore
        // Without LinkMovementMethod the ClickableSpan gets no touch events, so taps would never
        // reach onClick.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
