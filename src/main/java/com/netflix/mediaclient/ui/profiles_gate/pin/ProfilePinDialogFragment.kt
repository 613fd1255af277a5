/*
 * Shows a PIN-entry dialog for one profile, whose id comes from the fragment arguments, and sends
 * a PIN of four or more characters to a view model scoped to the host activity. A PIN is submitted
 * either as soon as the text reaches four characters or on the keyboard's Done action. The view
 * model's navigateTo events then drive the UI: Loading shows the spinner and sets isLoading, Close
 * dismisses, and ShowError clears the field and shows the error. The focus helpers open the soft
 * keyboard when the field gains focus, and onDismiss hides it.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.lifecycleActivity
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ProfilePinDialogBinding

class ProfilePinDialogFragment : AppCompatDialogFragment() {
    /**
     * Obtained from the host activity's ViewModelProvider, so it outlives this fragment and is
     * shared with later dialogs; it stays null when no activity is attached.
     */
    internal var viewModel: ProfilePinViewModel? = null
    internal var profileId: String? = null

    private var _binding: ProfilePinDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * through the non-null assertion.
     */
    private val binding get() = _binding!!

    private var pinEditText: EditText? = null
    private var progressBar: ProgressBar? = null
    private var errorIcon: ImageView? = null
    private var errorText: NetflixTextView? = null
    /**
     * Changed only by setLoading; it is true from a Loading event until a ShowError event, and
     * while true both the text watcher and the Done action ignore input.
     */
    private var isLoading = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfilePinDialogBinding.inflate(inflater, container)

        arguments?.let {
            profileId = it.getString(PROFILE_ID)
        }

        lifecycleActivity?.let {
            viewModel = ViewModelProvider(it, ProfilePinViewModelFactory()).get(
                ProfilePinViewModel::class.java
            )
        }

        // The activity's LiveData replays the last dialog's event to this observer; that one is
        // skipped.
        var replayed = viewModel?.navigateTo?.value != null
        viewModel?.navigateTo?.observe(
            this,
            { if (replayed) replayed = false else handleEvent(this, it) })

        pinEditText = binding.pinInput
        progressBar = binding.pinProgress
        errorIcon = binding.pinErrorIcon
        errorText = binding.pinErrorText

        binding.forgotPin.setOnClickListener { handleForgotPinClick(this, it) }
        pinEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Only Done is handled; any other action returns false so the editor's default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isLoading) // Avoid multiple submissions
                        return true
                    val pin = v?.text.toString()

                    // A PIN shorter than four characters is consumed by returning true, so Done
                    // does nothing for it.
                    if (pin.length < 4)
                        return true

                    lifecycleActivity?.let { activity ->
                        profileId?.let { id ->
                                viewModel?.selectProfile(id, pin)
                        }
                    }
                    // Returning false after submitting lets the editor's default Done handling
                    // continue.
                    return false
                }
                return false
            }
        })
        pinEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val pin = s.toString()

                if (isLoading) // Avoid multiple submissions
                    return

                // Typing "123" keeps the field enabled and hides the error icon; typing a fourth
                // digit, "1234", disables the field and submits that text.
                if (pin.length >= 4) {
                    pinEditText?.isEnabled = false
                    lifecycleActivity?.let {
                        profileId?.let {
                                viewModel?.selectProfile(it, s.toString())
                        }
                    }
                } else {
                    pinEditText?.isEnabled = true
                    pinEditText?.setError(null, null)
                    errorIcon?.visibility = View.GONE
                }
            }
        })
        setupPinFocus()
        return binding.root
    }

    /**
     * If the field already has focus, the keyboard is shown at once; otherwise the listener is
     * installed before requestFocus so that gaining focus shows it. The listener stays installed
     * and runs again on later focus changes.
     */
    private fun setupPinFocus() {
        pinEditText?.let { pinView ->
            if (pinView.isFocused) {
                inputMethodManager(lifecycleActivity)?.showSoftInput(pinView, InputMethodManager.SHOW_IMPLICIT)
            } else {
                pinView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    onPinFocusChanged(pinView, this, pinView, hasFocus)
                }
                pinView.requestFocus()
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        isLoading = loading
        progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
        // INVISIBLE keeps the field's layout space while the spinner shows, unlike GONE.
        pinEditText?.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Uses the field's window token to close the keyboard before the dialog goes away.
        pinEditText?.let { pinView ->
            inputMethodManager(lifecycleActivity)?.hideSoftInputFromWindow(pinView.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references held by the binding once the view is destroyed.
        _binding = null
    }

    companion object {
        const val TAG = "ProfilePinDialogFragment_TAG"
        private const val PROFILE_ID = "profileId"
        private const val PROFILE_LOCK_URL = "http://www.netflix.com/profiles/lock/"

        /**
         * The id goes into the arguments Bundle, so it survives fragment recreation; onCreateView
         * reads it back.
         */
        fun newInstance(profileId: String): ProfilePinDialogFragment {
            val args = Bundle().apply {
                putString(PROFILE_ID, profileId)
            }
            return ProfilePinDialogFragment().apply {
                arguments = args
            }
        }

        /**
         * A null event or any event without a branch falls to else and is ignored.
         */
        private fun handleEvent(dialog: ProfilePinDialogFragment, event: ProfilePinViewModel.Event?) {
            when (event) {
                ProfilePinViewModel.Event.Close -> dialog.dialog?.dismiss()
                is ProfilePinViewModel.Event.ShowError -> {
                    // Clearing the text triggers the watcher while isLoading is still true, so the
                    // watcher returns early and does not hide the icon shown below;
                    // setLoading(false) must stay after this step.
                    dialog.pinEditText?.text?.clear()
                    dialog.pinEditText?.isEnabled = true
                    dialog.errorText?.setText(R.string.label_pin_error)
                    dialog.errorIcon?.visibility = View.VISIBLE
                    dialog.setLoading(false)
                    // Brings the keyboard back for the re-enabled, empty field.
                    dialog.setupPinFocus()
                }
                ProfilePinViewModel.Event.Loading -> dialog.setLoading(true)
                else -> {}
            }
        }

        private fun handleForgotPinClick(
            dialog: ProfilePinDialogFragment,
            view: View
        ) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$PROFILE_LOCK_URL${dialog.profileId}"))
            // The intent is started only when some activity resolves it, which avoids an
            // ActivityNotFoundException; with no attached activity nothing happens.
            if (dialog.lifecycleActivity?.let { intent.resolveActivity(it.packageManager) } != null)
                dialog.startActivity(intent)
        }

        private fun onPinFocusChanged(
            pinView: EditText,
            dialog: ProfilePinDialogFragment,
            view: View?,
            hasFocus: Boolean
        ) {
            // hasFocus is captured when focus changes, and the keyboard request runs 100 ms later
            // on the field's message queue.
            pinView.postDelayed({
                showSoftInputIfFocused(hasFocus, dialog, pinView)
            }, 100)
        }

        private fun showSoftInputIfFocused(hasFocus: Boolean,
                                           dialog: ProfilePinDialogFragment,
                                           pinView: EditText) {
            if (hasFocus) {
                inputMethodManager(dialog.lifecycleActivity)?.showSoftInput(
                    pinView,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }

        private fun inputMethodManager(activity: Activity?): InputMethodManager? {
            // A null activity yields a null manager, so every caller's safe call skips the
            // keyboard work.
            return activity?.let { it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
        }
    }
}
