package com.netflix.mediaclient.ui.auth.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity this fragment is attached to, or null. */
internal val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity

/** Writes this text to the debug log under the login dialog's tag. */
internal fun String.log() {
    android.util.Log.d(LoginDialogFragment.TAG, this)
}
