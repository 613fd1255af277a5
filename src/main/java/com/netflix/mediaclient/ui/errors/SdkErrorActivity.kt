package com.netflix.mediaclient.ui.errors

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.nfgsdk.R

/**
 * Shows a status: its display message when it has one to show (else a general message) and its
 * code. The button closes the screen; for "app update required" it opens the store and ends the app.
 */
class SdkErrorActivity : SdkBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sdk_error_activity)
        val extras = intent.extras
        val message = extras?.getString(EXTRA_DISPLAY_MESSAGE)
        findViewById<TextView>(R.id.error_message)!!.text =
            if (extras?.getBoolean(EXTRA_SHOW_MESSAGE) == true && message != null) message
            else getString(R.string.error_sdk_general_message)

        // A restored screen gets no extras: it shows the general message and no code.
        val hasCode = extras?.containsKey(EXTRA_CODE) == true
        val code = extras?.getInt(EXTRA_CODE) ?: 0
        val codeView = findViewById<TextView>(R.id.error_code)!!
        codeView.visibility = if (hasCode) View.VISIBLE else View.GONE
        codeView.text = getString(R.string.error_code, code.toString())

        val button = findViewById<NetflixTextButton>(R.id.error_button)!!
        if (hasCode && code == StatusCodes.NGP_APP_UPDATE_REQUIRED.getStatusCode().AuthFailureError()) {
            button.setText(R.string.error_game_update_cta)
            button.setOnClickListener { goPlayStoreAndKillApp() }
        } else {
            button.setOnClickListener { finish() }
        }
    }

    override fun getNetflixActivityName(): NetflixActivityName = NetflixActivityName.SdkErrorActivity

    companion object {
        const val EXTRA_CODE = "status_code_int_value"
        const val EXTRA_SHOW_MESSAGE = "status_code_should_show_message"
        const val EXTRA_DISPLAY_MESSAGE = "status_code_should_display_message"

        @JvmStatic
        fun startSdkErrorActivity(context: Context, extras: Bundle?) {
            val intent = Intent(context, SdkErrorActivity::class.java)
            // NEW_TASK allows this to be started from a Context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            extras?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }
}
