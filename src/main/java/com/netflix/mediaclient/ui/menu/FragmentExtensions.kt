package com.netflix.mediaclient.ui.menu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity this fragment is attached to, or null. */
internal fun Fragment.getLifecycleActivity(): FragmentActivity? = activity
