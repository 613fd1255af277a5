package com.netflix.mediaclient.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity this fragment is attached to, or null. */
internal val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity

/** The same, for the callers that ask for it as a function. */
@JvmName("lifecycleActivityOf")
internal fun Fragment.getLifecycleActivity(): FragmentActivity? = activity
