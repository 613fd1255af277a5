/*
 * Shows a welcome dialog with one call-to-action button. Tapping the button forwards to the shared
 * SdkAuthViewModel and then closes the dialog. onCreateView inflates the binding and looks up the
 * view model, onViewCreated wires the button, and onDestroyView drops the binding, so the binding
 * can only be used between those callbacks.
 */
package com.netflix.mediaclient.ui.auth.welcome

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.lifecycleActivity
import com.netflix.nfgsdk.databinding.WelcomeDialogBinding

/**
 * Welcome message dialog fragment
 */
class WelcomeDialogFragment : AppCompatDialogFragment() {

    /**
     * Stays null when lifecycleActivity is null, and then the button only dismisses the dialog.
     */
    private var viewModel: SdkAuthViewModel? = null
    private var binding: WelcomeDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WelcomeDialogBinding.inflate(inflater, container)
        // Clears the window background so that only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val activity = lifecycleActivity
        if (activity != null) {
            // The view model is scoped to the activity, not this fragment, so the dialog gets the
            // same instance as any other user of that owner.
            viewModel = ViewModelProvider(
                /*owner=*/activity,
                /*factory=*/SdkAuthViewModelFactory()
            )[SdkAuthViewModel::class.java]
        }

        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.welcomeCta.setOnClickListener { onCtaClicked(this, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references once the view is gone; the binding is rebuilt on the next
        // onCreateView.
        binding = null
    }

    companion object {

        val TAG = "WelcomeFragment_TAG"

        private fun onCtaClicked(fragment: WelcomeDialogFragment, view: View) {
            fragment.viewModel?.handleWelcomeCta()
            fragment.dismiss()
        }
    }
}
