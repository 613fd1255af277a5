package com.netflix.mediaclient.ui.auth.login.phone

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity this fragment is attached to, or null. */
internal val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
