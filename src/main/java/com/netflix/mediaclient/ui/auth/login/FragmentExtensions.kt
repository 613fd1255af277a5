package com.netflix.mediaclient.ui.auth.login

/** Writes this text to the debug log under the login dialog's tag. */
internal fun String.log() {
    android.util.Log.d(LoginDialogFragment.TAG, this)
}
