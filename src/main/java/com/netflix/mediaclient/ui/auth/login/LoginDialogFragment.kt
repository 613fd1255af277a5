/*
 * Runs a login dialog that takes an email or phone number and a password, checks them locally,
 * then gets a recaptcha result and sends everything as LoginParams to the activity-scoped
 * SdkAuthViewModel. onCreateView binds the view model, turning three of its error statuses into
 * inline errors and feeding its current country into updateCountryCode. onViewCreated caches views
 * from the binding and wires listeners. The nested watchers and editor listener call back into the
 * fragment to clear errors, switch between email and phone mode, or submit. countryId and
 * formattedCountryCode are shared state: updateCountryCode writes them, and submit and the
 * recaptcha disclaimer read them, while setLoading swaps the form for a progress view until reset
 * restores it.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.user.AvatarSize
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.ui.auth.RecaptchaManager
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.auth.login.phone.CountryFlagPicker
import com.netflix.mediaclient.ui.auth.login.phone.CountrySelectorTakeoverDialogFragment
import com.netflix.mediaclient.ui.auth.login.phone.PhoneCode
import com.netflix.mediaclient.ui.lifecycleActivity
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.LoginDialogFragmentBinding

class LoginDialogFragment : AppCompatDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null assertions below rely on
     * being called between those two.
     */
    private var binding: LoginDialogFragmentBinding? = null
    /**
     * Obtained through ViewModelProvider on the host activity, so its state outlives this dialog's
     * view; it stays null when no activity is attached, and every later use then does nothing
     * through safe calls.
     */
    private var viewModel: SdkAuthViewModel? = null

    // top level views
    private var emailInput: EditText? = null
    private var passwordInput: EditText? = null
    private var emailContainer: View? = null
    private var passwordContainer: View? = null
    private var formContainer: View? = null

    // buttons
    private var signInButton: NetflixTextButton? = null
    private var loginHelpButton: NetflixTextButton? = null
    private var passwordToggle: TextView? = null
    private var phoneSwitchButton: NetflixTextButton? = null

    // progress
    private var progressContainer: View? = null
    private var loadingView: ProgressBar? = null
    private var signingInText: TextView? = null

    // errors
    private var emailError: TextView? = null
    private var passwordError: TextView? = null

    /**
     * Tracks the show/hide toggle; PasswordTextWatcher re-masks the field only while this is
     * false.
     */
    private var passwordShown: Boolean = false
    /**
     * Set by onPause and cleared by onResume.
     */
    private var paused: Boolean = false
    /**
     * Captured from the email field on every submitLogin call.
     */
    private var emailText: String? = null

    private var recaptchaManager: RecaptchaManager? = null
    private var recaptchaDisclaimer: RecaptchaDisclaimer? = null

    /**
     * Null until updateCountryCode runs; switchToPhoneNumberUI uses that null to decide whether to
     * default to the locale region.
     */
    private var countryId: String? = null
    /**
     * Stays null when the country list is not loaded or has no matching code; it goes into
     * LoginParams and the disclaimer text.
     */
    private var formattedCountryCode: String? = null

    private var countryFlagPicker: CountryFlagPicker? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginDialogFragmentBinding.inflate(inflater, container)
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        lifecycleActivity?.let {
            viewModel = ViewModelProvider(it, SdkAuthViewModelFactory())[SdkAuthViewModel::class.java]
            viewModel?.navigateTo?.observe(this) { event ->
                when(event) {
                    is SdkAuthViewModel.Event.ShowError -> {
                        // Only these three statuses reach showError from here; showError also
                        // handles other codes, and every other status is dropped.
                        when(event.status) {
                            StatusCodes.ERROR_UNRECOGNIZED_EMAIL -> showError(StatusCode.ERROR_UNRECOGNIZED_EMAIL)
                            StatusCodes.ERROR_INCORRECT_PASSWORD -> showError(StatusCode.ERROR_INCORRECT_PASSWORD)
                            StatusCodes.NGP_LOGIN_INCORRECT_PHONE_NUMBER -> showError(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER)
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }

            // A null country value is skipped, so the last countryId and flag stay as they were.
            viewModel?.currentCountryCode?.observe(this) {
                it?.let { updateCountryCode(it.id) }
            }
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            emailInput = content.emailInput
            passwordInput = content.passwordInput

            emailContainer = content.emailContainer
            passwordContainer = content.passwordContainer

            formContainer = content.rootLayout().apply {
                setMinWidth(resources.getDimensionPixelOffset(R.dimen.login_dialog_width))
            }

            signInButton = content.signInButton
            loginHelpButton = content.loginHelpButton

            this@LoginDialogFragment.progressContainer = progressContainer
            // The spinner is looked up by id on the root instead of through a generated binding
            // field.
            loadingView = root.findViewById(R.id.loading_view)
            this@LoginDialogFragment.signingInText = signingInText
            passwordToggle = content.showPasswordButton
            passwordError = content.passwordError
            emailError = content.emailError
            recaptchaDisclaimer = content.recaptchaDisclaimer
            phoneSwitchButton = content.phoneSwitchButton

            countryFlagPicker = content.countryFlagPicker

            // The tag lookup stops repeated taps from stacking several selector dialogs; the
            // initial selection is the view model's current country, falling back to the app
            // locale's region.
            countryFlagPicker?.setOnClickListener {
                val activity = lifecycleActivity
                if (activity != null) {
                    val tag = "CountrySelectorTakeoverDialogFragment"
                    if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                        CountrySelectorTakeoverDialogFragment
                            .newInstance(
                                viewModel?.currentCountryCode?.value?.id ?: viewModel?.getCurrentAppLocale(activity)?.getRegion()
                            ).show(
                                activity.supportFragmentManager,
                                tag
                            )
                    }
                }
            }

            // The focus listeners are attached after this request, so they miss this change; the
            // selected state is therefore set once by hand here and again below.
            emailInput?.requestFocus()
            emailContainer?.isSelected = emailInput?.hasFocus() == true

            emailInput?.setOnFocusChangeListener { _, hasFocus ->
                emailContainer?.isSelected = hasFocus
            }

            passwordContainer?.isSelected = passwordInput?.hasFocus() == true

            // Reads hasFocus from the view instead of the listener argument; the result is the
            // same boolean.
            passwordInput?.setOnFocusChangeListener { _, _ ->
                passwordContainer?.isSelected = passwordInput?.hasFocus() == true
            }

            emailInput?.addTextChangedListener(EmailTextWatcher(this@LoginDialogFragment))

            passwordInput?.setOnEditorActionListener(PasswordEditorActionListener(this@LoginDialogFragment))
            passwordInput?.addTextChangedListener(PasswordTextWatcher(this@LoginDialogFragment))

            // A null transformation shows the plain text; either way the cursor is moved to the
            // end of the text and the label flips to the opposite action.
            passwordToggle?.setOnClickListener {
                if (!passwordShown) {
                    passwordInput?.transformationMethod = null
                    passwordInput?.text?.length?.let { passwordInput?.setSelection(it) }
                    passwordToggle?.text = getString(R.string.login_password_hide_label)
                    passwordShown = true
                } else {
                    passwordInput?.transformationMethod = PasswordTransformationMethod()
                    passwordInput?.text?.length?.let { passwordInput?.setSelection(it) }
                    passwordToggle?.text = getString(R.string.login_password_show_label)
                    passwordShown = false
                }
            }

            // Example: a 3-character password shows the password error and focuses that field, yet
            // submitLogin still runs and cancels on its own length check.
            content.signInButton.setOnClickListener {
                if (passwordInput?.text.toString().length < MIN_PASSWORD_CHARS) {
                    passwordError?.visibility = View.VISIBLE
                    passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                    passwordInput?.requestFocus()
                }

                submitLogin()
            }

            // resolveActivity returns null when no app handles ACTION_VIEW for the URI, so the
            // click is ignored instead of startActivity throwing.
            content.loginHelpButton.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, LOGIN_HELP_URL)
                val activity = lifecycleActivity
                if (activity != null && intent.resolveActivity(activity.packageManager) != null) {
                    startActivity(intent)
                }
            }

            content.helpButton.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, helpUrl)
                val activity = lifecycleActivity
                if (activity != null && intent.resolveActivity(activity.packageManager) != null) {
                    startActivity(intent)
                }
            }

            recaptchaManager =  lifecycleActivity?.let {
                RecaptchaManager(it)
            }

            recaptchaDisclaimer?.apply {
                // The disclaimer shows only when the manager reports recaptcha is possible; the
                // text is built at expand time, so it uses whatever formattedCountryCode holds
                // then, and LinkMovementMethod makes its links clickable.
                visibility = if (recaptchaManager?.canDoRecaptcha() == true) View.VISIBLE else View.GONE
                setOnExpandListener {
                    text = getString(R.string.recaptcha_disclaimer, formattedCountryCode)
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }

            phoneSwitchButton?.setOnClickListener {
                // Brings back the email-mode controls and hides this switch button itself.
                emailContainer?.visibility = View.VISIBLE
                passwordContainer?.visibility = View.VISIBLE
                signInButton?.visibility = View.VISIBLE
                loginHelpButton?.visibility = View.VISIBLE

                phoneSwitchButton?.visibility = View.GONE

                recaptchaDisclaimer?.run {
                    setupClickableLearnMore()
                }
            }
        }
    }

    /**
     * Clears old field errors, validates both fields, and either focuses the first bad field or
     * hides the keyboard, shows the progress view and requests a login.
     */
    internal fun submitLogin() {
        emailInput?.error = null
        passwordInput?.error = null

        var cancel = false
        var focusView: View? = null

        emailText = emailInput?.text.toString()
        val email = emailText
        val password = passwordInput?.text.toString()

        // An empty string also has length 0, so the length test alone would catch it; the minimum
        // is MIN_PASSWORD_CHARS.
        if (StringUtils.isEmpty(password) || password.length < MIN_PASSWORD_CHARS) {
            passwordError?.setText(R.string.label_password_inline_error)
            focusView = passwordInput
            cancel = true
        }

        // The email check runs after the password check, so when both fail the email field wins
        // focus. Example: empty email and password "ab" set both errors and focus the email field.
        if (StringUtils.isEmpty(email)) {
            emailError?.visibility = View.VISIBLE
            emailError?.setText(R.string.invalid_email)
            focusView = emailInput
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            signingInText?.setText(R.string.login_progress_signing_in)
            // Hides the soft keyboard using the password field's window token before the progress
            // view replaces the form.
            passwordInput?.also { it ->
                val imm: InputMethodManager =
                    passwordInput!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
            setLoading(true)

            "can we do recaptcha:${recaptchaManager?.canDoRecaptcha()}".log()
            // The login request is sent only from inside this callback, so it waits for the
            // recaptcha result; email!! holds because toString never returns null.
            recaptchaManager?.getRecaptcha(object : RecaptchaManager.RecaptchaResponseCallback {
                override fun onRecaptchaResponse(recaptchaResponse: RecaptchaManager.RecaptchaResponse) {

                    viewModel?.login(
                        LoginParams(
                            email = email!!,
                            password = password,
                            formattedCountryCode = formattedCountryCode,
                            countryId = countryId,
                            fullScreenLogin = false,
                            recaptchaResponseTime = recaptchaResponse.responseTime,
                            recaptchaToken = recaptchaResponse.token,
                            recaptchaErrorMessage = recaptchaResponse.error,
                            avatarSize = AvatarSize.SIZE_320
                        )
                    )
                }
            })
        }
    }

    /**
     * Progress and form are mutually exclusive: loading true shows the container and spinner and
     * hides the form, false does the reverse.
     */
    private fun setLoading(loading: Boolean) {
        progressContainer?.visibility = if (loading) View.VISIBLE else View.GONE
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        formContainer?.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Each branch shows the error text, paints the field with the error background, and focuses
     * that field; the watchers restore the normal background on the next keystroke.
     */
    private fun showError(code: StatusCode) {
        when (code) {
            StatusCode.ERROR_UNRECOGNIZED_EMAIL,
            StatusCode.ERROR_UNRECOGNIZED_CONSUMPTION,
            StatusCode.ERROR_UNRECOGNIZED_REDIRECT -> {
                emailError?.visibility = View.VISIBLE
                emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)

                emailError?.setText(R.string.error_account_not_found_email_inline)
                emailInput?.requestFocus()
            }
            StatusCode.ERROR_UNRECOGNIZED_PHONE -> {
                emailError?.visibility = View.VISIBLE
                emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)

                emailError?.setText(R.string.error_account_not_found_phone_inline)
                emailInput?.requestFocus()
            }
            StatusCode.ERROR_INCORRECT_PASSWORD,
            StatusCode.ERROR_ACCOUNT_PASSWORD_NOT_SET -> {
                passwordError?.visibility = View.VISIBLE
                passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)

                passwordError?.setText(R.string.error_incorrect_password_inline)
                passwordInput?.requestFocus()
            }
            // An incorrect phone number is shown under the email field, since phone numbers are
            // typed into that same input.
            StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER -> {
                emailError?.visibility = View.VISIBLE
                emailContainer?.setBackgroundResource(R.drawable.login_input_error_background)

                emailError?.setText(R.string.error_account_not_found_phone_inline)
                emailInput?.requestFocus()
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
        ("Login is paused" + paused).log()
    }

    /**
     * Focus returns to the email field on every resume, whatever field held it before.
     */
    override fun onResume() {
        super.onResume()
        paused = false

        emailInput?.requestFocus()
    }

    companion object {
        /**
         * Shared minimum password length for the sign-in button, the keyboard action and
         * submitLogin.
         */
        const val MIN_PASSWORD_CHARS = 4
        val TAG = "LoginFragment_TAG"

        /**
         * Opened with ACTION_VIEW by the login-help button.
         */
        val LOGIN_HELP_URL = Uri.parse("http://www.streaming.example/loginhelp?netflixsource=android")
        /**
         * Opened with ACTION_VIEW by the general help button.
         */
        private val helpUrl = Uri.parse("http://www.streaming.example/help?netflixsource=android")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy after the view is destroyed; a new one
        // is inflated if the view is created again.
        binding = null
    }

    /**
     * Registered on the email field: each edit clears the email error state and switches between
     * phone and email mode based on the current text.
     */
    class EmailTextWatcher internal constructor(private val loginDialogFragment: LoginDialogFragment) :
        TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence, start: Int, count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence, start: Int, before: Int,
            count: Int
        ) {
            loginDialogFragment.run {
                emailContainer?.setBackgroundResource(R.drawable.login_input_background_selector)
                emailError?.visibility = View.GONE

                // Example: "+1 555" matches the phone pattern and shows the flag picker; "a" or a
                // single "5" fall back to email mode.
                if (isValidPhoneInput(s.toString())) switchToPhoneNumberUI() else switchToEmailUI()
            }
        }

        override fun afterTextChanged(s: Editable) {
        }

    }

    /**
     * Registered on the password field: each edit clears the password error state and keeps the
     * field masked unless the user chose to show it.
     */
    class PasswordTextWatcher internal constructor(private val loginDialogFragment: LoginDialogFragment) :
        TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence, start: Int, count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence, start: Int, before: Int,
            count: Int
        ) {
            loginDialogFragment.run {
                // Re-applies the mask while the toggle is in the hidden state, so the label reads
                // show again.
                if (!passwordShown) {
                    passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
                    passwordToggle?.text = context?.getString(R.string.login_password_show_label)
                }

                passwordContainer?.setBackgroundResource(R.drawable.login_input_background_selector)
                passwordError?.visibility = View.GONE
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    class PasswordEditorActionListener internal constructor(private val loginDialogFragment: LoginDialogFragment) :
        OnEditorActionListener {
        override fun onEditorAction(
            textView: TextView, actionId: Int,
            keyEvent: KeyEvent?
        ): Boolean {
            // Only IME_NULL is consumed; other action ids return false so the default editor
            // handling still applies.
            if (actionId == EditorInfo.IME_NULL) {
                // Unlike the sign-in button, a too-short password here only shows the error and
                // does not call submitLogin.
                if (loginDialogFragment.passwordInput?.text.toString().length < MIN_PASSWORD_CHARS) {
                    loginDialogFragment.run {
                        passwordError?.visibility = View.VISIBLE
                        passwordContainer?.setBackgroundResource(R.drawable.login_input_error_background)
                        passwordInput?.requestFocus()
                    }
                } else {
                    loginDialogFragment.submitLogin()
                }
                return true
            }

            return false
        }
    }

    /**
     * Restores the form after a login attempt by turning the progress view off.
     */
    fun reset() {
        setLoading(false)
    }

    /**
     * Stores the id, looks up the matching country in the view model's list, derives
     * formattedCountryCode from it, and updates the flag picker.
     */
    internal fun updateCountryCode(countryId: String) {
        this.countryId = countryId
        // Null when the list is not loaded or has no country with this code, ignoring case.
        val selected = viewModel?.countries?.value?.firstOrNull {
            it.code.equals(countryId, true)
        }

        // Missing prefix or name become empty strings; a country without a code, or no match,
        // leaves formattedCountryCode null.
        formattedCountryCode = selected?.let {
            it.code?.let { code ->
                PhoneCode(
                    id = code,
                    code = it.phoneCodePrefix ?: "",
                    language = it.name?.value ?: ""
                ).formattedCountryCode
            }
        }

        // The flag is updated with the raw id even when no country matched.
        countryFlagPicker?.updateFlag(countryId)
    }

    // Digits and common phone punctuation only, at least two characters
    private fun isValidPhoneInput(input: String): Boolean {
        // Example: "(555) 123-4567" matches, while "5" fails the length test and "abc" fails the
        // pattern.
        return Regex("^[\\d+().\\- ]+$").matches(input) && input.length > 1
    }

    /**
     * Called on each email edit that looks like a phone number; it also shows the flag picker.
     */
    private fun switchToPhoneNumberUI() {
        // The locale region is the country until one is set, so a picked country stays.
        if (countryId == null) context?.let { context ->
            viewModel?.getCurrentAppLocale(context)?.getRegion()?.let { updateCountryCode(it) }
        }
        countryFlagPicker?.visibility = View.VISIBLE
    }

    private fun switchToEmailUI() {
        // Only hides the picker; countryId and formattedCountryCode keep their last values.
        countryFlagPicker?.visibility = View.GONE
    }
}
