package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

/**
 * Hosts the menu settings ([MenuFragment]) and hands it network changes.
 */
class NetflixMenuSettingsActivity : SdkBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.menu_settings_activity)
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.menu_fragment_container, MenuFragment.newInstance(), MenuFragment.TAG)
                .commit()
        }
    }

    override fun onNetworkChange() {
        // The fragment can take the change only once its view exists.
        val fragment = supportFragmentManager.findFragmentByTag(MenuFragment.TAG) as? MenuFragment
        if (fragment?.view != null) {
            fragment.onNetworkChange()
        }
    }

    override fun getNetflixActivityName(): NetflixActivityName = NetflixActivityName.NetflixMenuSettingsActivity

    companion object {
        @JvmStatic
        fun startMenuSettingsActivity(context: Context) {
            val intent = Intent(context, NetflixMenuSettingsActivity::class.java)
            // NEW_TASK allows this to be started from a Context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
